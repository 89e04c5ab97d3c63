/*
 * Shows a dialog where the user types a chat name. Each edit goes to the presenter's name
 * validation, and the result arrives on nameStateFlow, which either marks an error or re-enables
 * submit. A submit click asks the presenter to check availability, and checkStateFlow drives the
 * loading indicator, the error text, or the success path. On success the entered name goes to the
 * callback before the dialog closes. The input's activated flag is shared state: showError sets
 * it, and onSubmitClick reads it to ignore clicks while an error is shown.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elvavik.library.core.base.BaseActivity
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.launch

class ChooseChatNameDialog : HiltFragmentBase() {

    private val avatarView: CircleImageView by lazy {
        requireViewById(R.id.avatar) as CircleImageView
    }

    private val loadingView: View by lazy {
        requireViewById(R.id.loading_indicator)
    }

    private val errorView: TextView by lazy {
        requireViewById(R.id.error_text) as TextView
    }

    private val submitButton: View by lazy {
        requireViewById(R.id.submit_button)
    }

    private val nameEditText: EditText by lazy {
        requireViewById(R.id.name_input) as EditText
    }

    private val counterView: TextView by lazy {
        requireViewById(R.id.character_counter) as TextView
    }

    override val layoutResId: Int
        get() = R.layout.dialog_choose_chat_name

    override val screenName: String? = null

    private val sharedViewModel by activityViewModels<ChatSessionViewModel>()

    private val viewModel by viewModels<ChatUserNamePresenter>()

    /**
     * Set by show(). It is read only when an availability check reports Success, and if it is null
     * the dialog just dismisses.
     */
    private var onNameChosen: Callback2<String>? = null

    override fun initLayout(savedInstanceState: Bundle?) {
        val context = requireContext()

        ProfileImageLoader.loadAvatar(context, avatarView)

        setViewState(
            isShowingError = false,
            isShowingLoading = false
        )

        // The counter shows the raw length, whitespace included. For example, "ab " shows "3/20".
        counterView.text = "0/20"
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // We check for at least one character, not counting whitespace
                val isValidInput = s != null && s.trim().isNotEmpty()

                submitButton.isEnabled = isValidInput
                counterView.text = "${s?.length ?: 0}/20"

                if (isValidInput.not()) {
                    setViewState(
                        isShowingError = false,
                        isShowingLoading = false
                    )
                    nameEditText.isActivated = false
                    return
                }

                // Clears the error flag before validating again, so a stale error from the last
                // edit does not keep blocking onSubmitClick.
                nameEditText.isActivated = false
                errorView.visibility = View.GONE

                // The occupied names are the values of the memberNames map. The list is null when
                // that map has no value yet.
                viewModel.validateName(
                    name = s.toString(),
                    occupiedNames = sharedViewModel.memberNames
                        .value?.values?.toList(),
                )
            }
        })

        lifecycleScope.launch {
            // Any state other than Error re-enables submit and clears the error marking set by
            // showError.
            viewModel.nameStateFlow.collect { state ->
                when (state) {
                    is ActionState.Error -> showError(state.error)
                    else -> {
                        submitButton.isEnabled = true
                        nameEditText.isActivated = false
                        errorView.visibility = View.GONE
                    }
                }
            }

        }

        // Stays disabled until the first edit that has a non-whitespace character.
        submitButton.isEnabled = false
        submitButton.setOnClickListener(::onSubmitClick)

        lifecycleScope.launch {
            // On Success the current field text is handed to the callback, so what the user sees
            // is what is reported. The dialog then dismisses.
            viewModel.checkStateFlow.collect { state ->
                when (state) {
                    is ActionState.Success -> {
                        onNameChosen?.invoke(nameEditText.text.toString())
                        dismiss()
                    }
                    is ActionState.Loading -> loadingView.visibility = View.VISIBLE
                    is ActionState.Error -> {
                        loadingView.visibility = View.GONE
                        showError(state.error)
                    }
                    is ActionState.Idle -> {
                        loadingView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width while its height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the layout params unchanged.
     */
    override fun applyWindowAnimations(params: WindowManager.LayoutParams) = params

    private fun onSubmitClick(view: View) {
        val name = nameEditText.text.toString()

        // Intercept clicks if the UI is in a bad state
        if (name.isEmpty() || loadingView.isVisible || nameEditText.isActivated) {
            return
        }

        baseActivity.hideKeyboard(submitButton)

        // This check is given takenNames, while per-edit validation is given memberNames.
        viewModel.checkNameAvailability(
            name = name,
            occupiedNames = sharedViewModel.takenNames.value,
        )
    }

    private fun showError(error: ErrorState) {
        // Submit stays disabled and the input flagged until a valid edit or a non-error name state
        // clears them.
        submitButton.isEnabled = false
        nameEditText.isActivated = true

        errorView.visibility = View.VISIBLE

        when (error) {
            is ErrorState.InvalidFormat -> {
                errorView.setText(StringRes.chat_name_error_invalid_format)
            }
            is ErrorState.TooLong -> {
                errorView.setText(StringRes.chat_name_error_too_long)
            }
            is ErrorState.AlreadyTaken -> {
                errorView.setText(StringRes.chat_name_error_taken)
            }
            is ErrorState.Inappropriate -> {
                errorView.setText(StringRes.chat_name_error_inappropriate)
            }
            is ErrorState.NetworkFailure -> {
                errorView.setText(StringRes.chat_name_error_network)
            }
            is ErrorState.Custom -> {
                // A Custom error with a null or empty message falls back to the generic string.
                if (error.message?.isNotEmpty() == true) {
                    errorView.text = error.message
                } else {
                    errorView.setText(StringRes.chat_name_error_generic)
                }
            }
        }
    }

    /**
     * Changes only the visibility of the error and loading views. The submit button and input flag
     * are left as they are.
     */
    private fun setViewState(
        isShowingError: Boolean,
        isShowingLoading: Boolean,
    ) {
        errorView.isVisible = isShowingError
        loadingView.isVisible = isShowingLoading
    }

    companion object {
        fun show(activity: BaseActivity, onNameChosen: Callback2<String>) {
            val dialog = ChooseChatNameDialog()
            dialog.show(activity.supportFragmentManager, "ChooseChatNameDialog")
            // The callback is assigned right after show(). It is needed only once a submit
            // succeeds.
            dialog.onNameChosen = onNameChosen
        }
    }
}
