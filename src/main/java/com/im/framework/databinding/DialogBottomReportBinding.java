/*
 * Holds typed references to the twelve text views of the dialog_bottom_report layout and to its
 * ConstraintLayout root. Callers either inflate the layout through one of the inflate overloads,
 * both of which end in bind, or pass an existing root view to bind directly. bind resolves each
 * view id in a fixed order and constructs the object only once every lookup succeeds, so a
 * returned instance never has a null field. All fields are final and set once by the private
 * constructor.
 */
package com.im.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.R;

public final class DialogBottomReportBinding implements ViewBinding {
    /**
     * The root view handed to bind; it is stored as a ConstraintLayout because bind casts it on
     * success, and getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAbusiveLang;
    @NonNull
    public final TextView tvAdTraffic;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvComfirm;
    @NonNull
    public final TextView tvFraudulent;
    @NonNull
    public final TextView tvIllegalInfo;
    @NonNull
    public final TextView tvMaliciousRedirect;
    @NonNull
    public final TextView tvOtherInfo;
    @NonNull
    public final TextView tvPoliticalSens;
    @NonNull
    public final TextView tvRumors;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvVulgarContent;

    /**
     * Stores views that bind has already checked for null. The argument order must match the call
     * in bind: all twelve text views share the TextView type, so swapping two would still compile
     * but wire the wrong view to a field.
     */
    private DialogBottomReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAbusiveLang, @NonNull TextView tvAdTraffic, @NonNull TextView tvCancel, @NonNull TextView tvComfirm, @NonNull TextView tvFraudulent, @NonNull TextView tvIllegalInfo, @NonNull TextView tvMaliciousRedirect, @NonNull TextView tvOtherInfo, @NonNull TextView tvPoliticalSens, @NonNull TextView tvRumors, @NonNull TextView tvTitle, @NonNull TextView tvVulgarContent) {
        this.rootView = rootView;
        this.tvAbusiveLang = tvAbusiveLang;
        this.tvAdTraffic = tvAdTraffic;
        this.tvCancel = tvCancel;
        this.tvComfirm = tvComfirm;
        this.tvFraudulent = tvFraudulent;
        this.tvIllegalInfo = tvIllegalInfo;
        this.tvMaliciousRedirect = tvMaliciousRedirect;
        this.tvOtherInfo = tvOtherInfo;
        this.tvPoliticalSens = tvPoliticalSens;
        this.tvRumors = tvRumors;
        this.tvTitle = tvTitle;
        this.tvVulgarContent = tvVulgarContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container; this is the same as inflate(inflater, null, false).
     */
    @NonNull
    public static DialogBottomReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Always inflates with attachToParent false, so the parent only supplies layout parameters,
     * then adds the root itself when asked. A true attachToParent needs a non-null parent, because
     * parent.addView would otherwise throw a NullPointerException. Either way the result comes
     * from bind, so a layout that lacks any of the views fails here.
     */
    @NonNull
    public static DialogBottomReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bottom_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogBottomReportBinding bind(@NonNull View rootView) {
      
        // id is reassigned before every lookup, so when a lookup returns null the fall-through
        // below still holds the id that failed.
        int id = R.id.tvAbusiveLang;
        TextView tvAbusiveLang = ViewBindings.findChildViewById(rootView, id);
        if (tvAbusiveLang != null) {
            id = R.id.tvAdTraffic;
            TextView tvAdTraffic = ViewBindings.findChildViewById(rootView, id);
            if (tvAdTraffic != null) {
                id = R.id.tvCancel;
                TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
                if (tvCancel != null) {
                    // This lookup uses the snake_case id tv_comfirm, while the other views in this
                    // layout use camelCase ids.
                    id = R.id.tv_comfirm;
                    TextView tvComfirm = ViewBindings.findChildViewById(rootView, id);
                    if (tvComfirm != null) {
                        id = R.id.tvFraudulent;
                        TextView tvFraudulent = ViewBindings.findChildViewById(rootView, id);
                        if (tvFraudulent != null) {
                            id = R.id.tvIllegalInfo;
                            TextView tvIllegalInfo = ViewBindings.findChildViewById(rootView, id);
                            if (tvIllegalInfo != null) {
                                id = R.id.tvMaliciousRedirect;
                                TextView tvMaliciousRedirect = ViewBindings.findChildViewById(rootView, id);
                                if (tvMaliciousRedirect != null) {
                                    id = R.id.tvOtherInfo;
                                    TextView tvOtherInfo = ViewBindings.findChildViewById(rootView, id);
                                    if (tvOtherInfo != null) {
                                        id = R.id.tvPoliticalSens;
                                        TextView tvPoliticalSens = ViewBindings.findChildViewById(rootView, id);
                                        if (tvPoliticalSens != null) {
                                            id = R.id.tvRumors;
                                            TextView tvRumors = ViewBindings.findChildViewById(rootView, id);
                                            if (tvRumors != null) {
                                                id = R.id.tvTitle;
                                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (tvTitle != null) {
                                                    id = R.id.tvVulgarContent;
                                                    TextView tvVulgarContent = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvVulgarContent != null) {
                                                        // The cast throws ClassCastException if rootView is
                                                        // not a ConstraintLayout; it runs only after all
                                                        // twelve lookups have succeeded.
                                                        return new DialogBottomReportBinding((ConstraintLayout)rootView, tvAbusiveLang, tvAdTraffic, tvCancel, tvComfirm, tvFraudulent, tvIllegalInfo, tvMaliciousRedirect, tvOtherInfo, tvPoliticalSens, tvRumors, tvTitle, tvVulgarContent);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. For example, if tvAbusiveLang and tvAdTraffic
        // are found but tvCancel is not, id still equals R.id.tvCancel and the two found views are
        // discarded. The exception message then ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
