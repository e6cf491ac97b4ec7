/*
 * Shows a dialog with four image buttons for choosing where a clip is applied: ringtone,
 * notification, alarm or contact. Each button passes its RINGTONE_TYPE to the caller's Listener
 * and then closes the dialog, so at most one choice is reported per showing. Holder looks up the
 * views after the content is set, and LIHTVOTN_Ui sizes them before the dialog appears.
 */
package com.allenia.setgujaraticallertunelatestringtone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allenia.setgujaraticallertunelatestringtone.R;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_RingtoneHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Ui;

public class LIHTVOTN_RingtoneConfirmation {

    public static void show(final Context context, final Listener listener) {
        final Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or the window rejects it. The
        // transparent background lets the layout's own shape show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.lihtvotn_dialog_set_as);
        // Holder has to be built after setContentView, because before that the lookups find no
        // views.
        final Holder h = new Holder(dialog);

        LIHTVOTN_Ui.setHeightWidth(context,h.linear_main, 641, 753);

        LIHTVOTN_Ui.setHeightWidth(context,h.ivRing, 386, 111);
        LIHTVOTN_Ui.setHeightWidth(context,h.ivNotification, 386, 111);
        LIHTVOTN_Ui.setHeightWidth(context,h.ivAlaram, 386, 111);
        LIHTVOTN_Ui.setHeightWidth(context,h.ivContact, 386, 111);


        h.ivRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller acts on the choice while the
                // dialog is still attached.
                listener.onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.RINGTONES);
                dialog.dismiss();
            }
        });
        h.ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.NOTIFICATIONS);
                dialog.dismiss();
            }
        });
        h.ivAlaram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.ALRAM);
                dialog.dismiss();
            }
        });
        h.ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.CONTACT);
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Holds the dialog's views, found once by id from the inflated content.
     */
    public static class Holder {
        private LinearLayout linear_main;
        private ImageView ivRing;
        private ImageView ivNotification;
        private ImageView ivAlaram;
        private ImageView ivContact;

        public Holder(Dialog d) {
            linear_main = d.findViewById(R.id.linear_main);
            ivRing = d.findViewById(R.id.iv_ring);
            ivNotification = d.findViewById(R.id.iv_notification);
            ivAlaram = d.findViewById(R.id.iv_alaram);
            ivContact = d.findViewById(R.id.iv_contact);
        }
    }


    /**
     * Single callback that receives the type the user picked. Implementations decide how the clip
     * is applied.
     */
    public interface Listener {
        void onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE ringtonetype);
    }
}
