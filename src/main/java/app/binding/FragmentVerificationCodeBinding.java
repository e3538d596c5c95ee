/*
 * Gathers the verification-code layout's views into one object: the hint text, six digit boxes
 * held as separate fields numbered 1 to 6, the resend text and the progress bar. inflate builds
 * the view tree from R.layout.fragment_verification_code and delegates to bind, which checks all
 * nine ids in declaration order. A complete set yields a binding whose public fields are final and
 * non-null. The first absent id aborts with a NullPointerException naming it. Because the
 * constructor is private and called only from that success path, a partly bound instance never
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/fragment_verification_code.xml: the verification-code page: the hint naming
 * the email, six one-digit boxes, the resend button and a loading indicator.
 */
public final class FragmentVerificationCodeBinding implements ViewBinding {
    /**
     * Root returned by getRoot. The cast in bind fixes its class to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvEmailHint;

    /**
     * The digit boxes are six distinct fields, not an array. Code that walks them as a sequence
     * has to list them in order itself.
     */
    @NonNull
    public final AppCompatEditText editVerificationCode1;

    @NonNull
    public final AppCompatEditText editVerificationCode2;

    @NonNull
    public final AppCompatEditText editVerificationCode3;

    @NonNull
    public final AppCompatEditText editVerificationCode4;

    @NonNull
    public final AppCompatEditText editVerificationCode5;

    @NonNull
    public final AppCompatEditText editVerificationCode6;

    @NonNull
    public final TextView tvVerificationCodeResend;

    /**
     * Bound like the other views. Nothing here changes its visibility, so it starts as the layout
     * declares.
     */
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Stores the arguments unchanged. Argument order matches field order, and bind passes the
     * boxes 1 through 6, so each field name points at the view with the matching id.
     */
    private FragmentVerificationCodeBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView tvEmailHint,
                                            @NonNull AppCompatEditText editVerificationCode1,
                                            @NonNull AppCompatEditText editVerificationCode2,
                                            @NonNull AppCompatEditText editVerificationCode3,
                                            @NonNull AppCompatEditText editVerificationCode4,
                                            @NonNull AppCompatEditText editVerificationCode5,
                                            @NonNull AppCompatEditText editVerificationCode6,
                                            @NonNull TextView tvVerificationCodeResend,
                                            @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.tvEmailHint = tvEmailHint;
        this.editVerificationCode1 = editVerificationCode1;
        this.editVerificationCode2 = editVerificationCode2;
        this.editVerificationCode3 = editVerificationCode3;
        this.editVerificationCode4 = editVerificationCode4;
        this.editVerificationCode5 = editVerificationCode5;
        this.editVerificationCode6 = editVerificationCode6;
        this.tvVerificationCodeResend = tvVerificationCodeResend;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no parent until
        // the caller adds one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Nine lookups sit inside one labeled block. Each null check breaks to a single shared
        // throw instead of needing its own.
        missingId: {
            id = R.id.tvEmailHint;
            TextView tvEmailHint = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailHint == null) {
                break missingId;
            }

            id = R.id.editVerificationCode1;
            // The AppCompatEditText type comes from the assignment target. If a view of another
            // class sits under this id, the implicit cast here throws ClassCastException.
            AppCompatEditText editVerificationCode1 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode1 == null) {
                break missingId;
            }

            id = R.id.editVerificationCode2;
            AppCompatEditText editVerificationCode2 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode2 == null) {
                break missingId;
            }

            id = R.id.editVerificationCode3;
            AppCompatEditText editVerificationCode3 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode3 == null) {
                break missingId;
            }

            id = R.id.editVerificationCode4;
            AppCompatEditText editVerificationCode4 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode4 == null) {
                break missingId;
            }

            id = R.id.editVerificationCode5;
            AppCompatEditText editVerificationCode5 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode5 == null) {
                break missingId;
            }

            // Example: if boxes 1 to 5 are found and box 6 is missing, id is
            // R.id.editVerificationCode6 at the break. tvVerificationCodeResend and loadingView
            // are then never searched.
            id = R.id.editVerificationCode6;
            AppCompatEditText editVerificationCode6 = ViewBindings.findChildViewById(rootView, id);
            if (editVerificationCode6 == null) {
                break missingId;
            }

            id = R.id.tvVerificationCodeResend;
            TextView tvVerificationCodeResend = ViewBindings.findChildViewById(rootView, id);
            if (tvVerificationCodeResend == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeed. The root is cast to LinearLayout here,
            // after the children were found.
            return new FragmentVerificationCodeBinding((LinearLayout) rootView,
                    tvEmailHint, editVerificationCode1, editVerificationCode2, editVerificationCode3,
                    editVerificationCode4, editVerificationCode5, editVerificationCode6, tvVerificationCodeResend,
                    loadingView);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        // An id unknown to these resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
