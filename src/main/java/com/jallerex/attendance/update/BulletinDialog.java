/*
 * Shows one bulletin remind as a full-screen dialog built through DialogUtils, with its title and
 * content read from the Parcelable stored in the arguments under
 * UpdateChecker.EXTRA_PARCELABLE_REMIND. The OK button only closes the dialog. The cancel button
 * also records the remind through UpdateChecker.recordRemind, so UpdateChecker's read-state checks
 * skip it later. On dismissal, the event is passed to the host activity, or else to the parent
 * fragment, if it implements OnDismissListener.
 */
package com.jallerex.attendance.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.bean.VersionCheckResult;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.widget.DialogViewHolder;

public class BulletinDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // Taken once, outside the anonymous DialogUtils subclass, so isDark can read it later.
        final boolean isMainActivity = context instanceof MainActivity;
        return new DialogUtils(context, R.layout.layout_app_bulletin_dialog, R.style.AppUpdateDialogTheme) {
            @Override
            public void convert(DialogViewHolder holder) {
                View btnOk = holder.getView(R.id.btn_ok);
                View btncancle = holder.getView(R.id.btn_cancle);
                // The arguments must hold a remind; UpdateChecker.showDialog always puts one there
                // before showing.
                final VersionCheckResult.Remind remind = BulletinDialog.this.getArguments().getParcelable(UpdateChecker.EXTRA_PARCELABLE_REMIND);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog();
                    }
                });
                btncancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the remind's key as read, so the unread bulletin filter drops it
                        // and showNextDialog skips it if it is an alertOnce remind.
                        UpdateChecker.recordRemind(remind);
                        cancelDialog();
                    }
                });
                TextView txtTitle = (TextView) holder.getView(R.id.txt_title);
                TextView content = (TextView) holder.getView(R.id.txt_content);
                txtTitle.setText(remind.getTitle());
                content.setText(remind.getContent());
            }

            @Override
            protected boolean isDark() {
                // A dark dialog is used on every host except MainActivity.
                return !isMainActivity;
            }
        }.fullScreen().getDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity is checked before the parent fragment, so when both are listeners only the
        // activity is told.
        if (getActivity() instanceof OnDismissListener) {
            ((OnDismissListener) getActivity()).onDismiss(dialog);
        } else if (getParentFragment() instanceof OnDismissListener) {
            ((OnDismissListener) getParentFragment()).onDismiss(dialog);
        }
    }
}
