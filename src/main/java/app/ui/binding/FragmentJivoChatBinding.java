/*
 * Defines the data-binding base for the chat screen layout. It holds non-null references to the
 * toolbar, message list, input, buttons and connection-state views, plus two bindable layout
 * variables for the fragment and the messages view model. A generated subclass passes the views to
 * the constructor by type and position and implements the two setters. bind(View) attaches to an
 * already inflated view through the default binding component and the fragment_jivo_chat layout
 * id, then casts the result to this type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.messages.MessagesViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fensanix.sdk.R;
import com.fensanix.sdk.ui.chat.JivoChatFragment;

public abstract class FragmentJivoChatBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView connectionStateName;

    @NonNull
    public final AppCompatImageButton attachButton;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CardView connectionState;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final AppCompatEditText messageInput;

    @NonNull
    public final AppCompatImageButton sendButton;

    @NonNull
    public final AppCompatTextView banner;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Layout variable for the hosting fragment, set through setFragment; it may be null because
     * the setter accepts null.
     */
    @Bindable
    public JivoChatFragment fragment;

    /**
     * Layout variable for the messages view model, set through setViewModel and nullable like the
     * fragment.
     */
    @Bindable
    public MessagesViewModel viewModel;

    /**
     * _root and _localFieldCount go straight to ViewDataBinding. The LinearLayoutCompat argument
     * is accepted but not stored in any field.
     */
    public FragmentJivoChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout, AppCompatImageButton appCompatImageButton,
            AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView,
            ProgressBar progressBar, TextView textView, CardView cardView,
            TextView textView1, ConstraintLayout constraintLayout,
            LinearLayoutCompat linearLayoutCompat, AppCompatEditText appCompatEditText,
            RecyclerView recyclerView, AppCompatImageButton appCompatImageButton1,
            AppCompatTextView appCompatTextView1, AppCompatTextView appCompatTextView2,
            MaterialToolbar materialToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBarLayout;
        // The two image buttons map by position: the first is attach, the second is send.
        this.attachButton = appCompatImageButton;
        // Only one AppCompatImageView and one CardView are passed, so the argument order cannot
        // mix up these fields.
        this.avatarImage = appCompatImageView;
        this.banner = appCompatTextView;
        this.progressBar = progressBar;
        // The first TextView is Retry and the second is the connection state name. Swapping
        // parameter types or order swaps them silently.
        this.retryText = textView;
        this.connectionState = cardView;
        this.connectionStateName = textView1;
        this.rootLayout = constraintLayout;
        this.messageInput = appCompatEditText;
        this.messageList = recyclerView;
        this.sendButton = appCompatImageButton1;
        // The second and third AppCompatTextView are the subtitle view and the title, while the
        // first is the banner.
        this.subtitleView = appCompatTextView1;
        this.titleText = appCompatTextView2;
        this.toolbar = materialToolbar;
    }

    /**
     * Implemented by the generated subclass; because the parameter is nullable, a binding can be
     * left with no fragment.
     */
    public abstract void setFragment(@Nullable JivoChatFragment fragment);

    public abstract void setViewModel(@Nullable MessagesViewModel viewModel);

    public static FragmentJivoChatBinding bind(View view) {
        // The cast assumes the view was inflated from the fragment_jivo_chat layout.
        return (FragmentJivoChatBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_jivo_chat);
    }
}
