/*
 * Holds typed references to six child views of the concierge_chat layout under its LinearLayout
 * root. inflate builds the layout and hands the root to bind. bind looks each view up by ID, then
 * either returns a binding or throws an exception that names the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;

/**
 * View binding of R.layout.concierge_chat: the chat list, the message field with its send button,
 * the back button, the header image and the button that scrolls to the latest row.
 */
public final class ConciergeChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final View scrollToBottomButton;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final View sendButton;

  private ConciergeChatBinding(@NonNull LinearLayout rootView, @NonNull View backButton,
      @NonNull ImageView headerImage, @NonNull RecyclerView chatList, @NonNull View scrollToBottomButton,
      @NonNull EditText messageInput, @NonNull View sendButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerImage = headerImage;
    this.chatList = chatList;
    this.scrollToBottomButton = scrollToBottomButton;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConciergeChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout attributes take effect only once it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConciergeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and then added by hand, so that the returned
    // view is the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.concierge_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConciergeChatBinding bind(@NonNull View rootView) {
    int id = R.id.cc_back_button;
    View backButton = ViewBindings.findChildViewById(rootView, id);
    ImageView headerImage = ViewBindings.findChildViewById(rootView, R.id.cc_header_image);
    RecyclerView chatList = ViewBindings.findChildViewById(rootView, R.id.cc_chat_list);
    View scrollToBottomButton = ViewBindings.findChildViewById(rootView, R.id.cc_scroll_to_bottom_button);
    EditText messageInput = ViewBindings.findChildViewById(rootView, R.id.cc_message_input);
    View sendButton = ViewBindings.findChildViewById(rootView, R.id.cc_send_button);
    // The checks run in field order, so when several views are missing, only the first of them is
    // named in the error.
    if (backButton == null) {
      id = R.id.cc_back_button;
    } else if (headerImage == null) {
      id = R.id.cc_header_image;
    } else if (chatList == null) {
      id = R.id.cc_chat_list;
    } else if (scrollToBottomButton == null) {
      id = R.id.cc_scroll_to_bottom_button;
    } else if (messageInput == null) {
      id = R.id.cc_message_input;
    } else if (sendButton == null) {
      id = R.id.cc_send_button;
    } else {
      // rootView is cast to LinearLayout, so bind only accepts a root of that class.
      return new ConciergeChatBinding((LinearLayout) rootView, backButton, headerImage, chatList,
          scrollToBottomButton, messageInput, sendButton);
    }
    // The message carries the full resource name of the missing ID, read from the root's
    // resources.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
