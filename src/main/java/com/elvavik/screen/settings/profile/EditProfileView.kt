/*
 * Draws a profile-editing form in Compose with three text fields (name, chat handle, email) and a
 * save button, and keeps no state of its own. Every value and error comes in as a parameter, and
 * every edit goes back out through a callback. EditProfileView lays the fields out in a scrollable
 * column. Each field is built by EditProfileTextField, which adds a clear button and one line of
 * text below the field. Clearing reports null rather than text, and a field only changes when the
 * caller passes the new value back in.
 */
package com.elvavik.screen.settings.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvavik.R

import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.compose.textPrimary
import com.elvavik.library.core.compose.textSecondary

/**
 * A null value is shown as empty text, so once drawn the field looks the same whether the caller
 * holds null or nothing typed. The clear icon calls onClear directly and does not go through
 * onValueChange.
 */
@Composable
private fun EditProfileTextField(
    label: String,
    placeholder: String,
    value: String?,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    isError: Boolean = false,
    helperText: String? = null,
    errorText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    Column {
        OutlinedTextField(
            value = value ?: "",
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(
                color = MaterialTheme.colors.textPrimary
            ),
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            trailingIcon = {
                IconButton(
                    onClick = onClear,
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            },
            isError = isError,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType
            )
        )
        //ERROR TEXT
        if (isError && errorText != null) {
            // At most one line shows below the field, and the error line wins. If isError is true
            // but errorText is null, the code falls through to the helper branch. For example,
            // isError=true, errorText=null and helperText="x" shows "x" in the secondary color
            // while the field is outlined as an error.
            Text(
                text = errorText,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 2.dp),
                fontSize = 12.sp,
                color = MaterialTheme.colors.error
            )
        } else if (helperText != null) {
            //HELPER TEXT
            Text(
                text = helperText,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 2.dp),
                fontSize = 12.sp,
                color = MaterialTheme.colors.textSecondary
            )
        }
    }
}

/**
 * Each field's error state is simply its error string being non-null. isEmailPending changes only
 * the email label and does not disable or alter the field. onSave gets no arguments, so the caller
 * must already hold the latest values from the change callbacks.
 */
@Composable
fun EditProfileView(
    name: String?,
    onNameChange: (String?) -> Unit,
    nameError: String?,
    handle: String?,
    onHandleChange: (String?) -> Unit,
    handleError: String?,
    email: String?,
    onEmailChange: (String?) -> Unit,
    emailError: String?,
    isEmailPending: Boolean,
    onSave: () -> Unit,
    maxHeight: Dp = 400.dp,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // heightIn caps the field column at maxHeight (400dp by default). weight(1, fill = false)
        // lets it shrink below that in a shorter parent so the save button stays in view.
        // verticalScroll lets the fields scroll whenever the column is smaller than its content.
        Column(modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .weight(1.0F, fill = false)
            .verticalScroll(rememberScrollState())) {
            //NAME
            EditProfileTextField(
                label = stringResource(R.string.name),
                placeholder = "",
                value = name,
                onValueChange = { onNameChange.invoke(it) },
                onClear = { onNameChange.invoke(null) },
                isError = nameError != null,
                helperText = stringResource(R.string.a_name_we_can_greet_you_with),
                errorText = nameError
            )
            // The small gap keeps name and handle together, and the larger 32dp gap below sets the
            // email field apart.
            Spacer(Modifier.height(8.dp))
            //CHAT HANDLE
            EditProfileTextField(
                label = stringResource(R.string.chat_user_name),
                placeholder = "",
                value = handle,
                onValueChange = onHandleChange,
                onClear = { onHandleChange.invoke(null) },
                isError = handleError != null,
                helperText = stringResource(R.string.a_unique_name_used_as_your_handle_in_livestream_chats),
                errorText = handleError
            )
            // The email field passes no helper text, so the only line that can appear under it is
            // its error.
            Spacer(Modifier.height(32.dp))
            //EMAIL
            EditProfileTextField(
                label = if (isEmailPending) stringResource(R.string.email_pending_verification) else stringResource(
                    R.string.email
                ),
                placeholder = "",
                value = email,
                onValueChange = onEmailChange,
                onClear = { onEmailChange.invoke(null) },
                isError = emailError != null,
                helperText = null,
                errorText = emailError,
                keyboardType = KeyboardType.Email,
            )
        }

        // The button also carries heightIn(max = maxHeight). It sits outside the scrolling column,
        // so it does not scroll away with the fields.
        Button(
            onClick = onSave,
            Modifier
                .padding(start = 32.dp, end = 32.dp, top = 8.dp, bottom = 24.dp)
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .heightIn(max = maxHeight)
        ) {
            Text(stringResource(R.string.save))
        }
    }

}

@Preview
@Composable
fun PreviewEditProfileView() {
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // The arguments are positional in the order of EditProfileView's parameters. Here
            // isEmailPending is true, so the preview shows the pending-verification email label.
            // All callbacks are empty, so typing or clearing in the preview never changes the
            // shown text.
            EditProfileView(
                "First Last",
                {},
                null,
                "handle",
                {},
                null,
                "test@mail.example",
                {},
                null,
                true,
                {},
            )
        }
    }
}
