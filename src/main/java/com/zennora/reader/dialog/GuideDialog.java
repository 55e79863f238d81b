/*
 * Shows a DialogFragment guide whose image, text and button label come from fragment arguments set
 * by showGuide; the message view is hidden. Tapping the button closes the dialog, then calls the
 * listener. The fragment tag holds the task id, so each task's guide has its own tag.
 */
package com.zennora.reader.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * A one-time guide before a task: a picture, a line of text and a button that goes on with the
 * task.
 */
public class GuideDialog extends DialogFragment {

    public interface GuideDialogListener {
        void onConfirm();
    }

    private String text;
    private int imageRes;
    private String buttonText;
    /**
     * Kept only in a field, unlike the three arguments, so a fragment recreated by the system has
     * a null listener and its button only closes it.
     */
    private GuideDialogListener listener;

    public static void showGuide(FragmentManager fm, int taskId, String text, int imageRes, String buttonText,
                                 GuideDialogListener listener) {
        GuideDialog dialog = new GuideDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putInt("imageRes", imageRes);
        args.putString("buttonText", buttonText);
        dialog.setArguments(args);
        dialog.listener = listener;
        // The tag joins the task id to the prefix: task 7 uses "guide_7".
        dialog.show(fm, "guide_" + taskId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            text = args.getString("text");
            // A missing key gives 0, and a 0 resource shows no image.
            imageRes = args.getInt("imageRes");
            buttonText = args.getString("buttonText");
        }
        View view = inflater.inflate(R.layout.dialog_rewardvideo_confirm_seen, container, false);
        TextView title = (TextView) view.findViewById(R.id.tv_rv_title);
        title.setText(text);
        // Places the image as the top drawable, above the title text.
        title.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        view.findViewById(R.id.tv_rv_msg).setVisibility(View.GONE);
        TextView button = (TextView) view.findViewById(R.id.btn_tv_ok);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Needed because a recreated fragment has lost its listener.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        return view;
    }
}
