/*
 * Gives typed access to the voice package screen's root layout, its auto and share buttons and its
 * voice book list. Both inflate methods inflate the layout and pass the root to bind. bind looks
 * up each required child by ID and fails on the first one that is missing.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.module_reader.R;

public final class ReaderFragmentBookVoicePackageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnAudioAuto;

    @NonNull
    public final ImageView btnAudioShare;

    @NonNull
    public final RecyclerView rvVoiceBook;

    public ReaderFragmentBookVoicePackageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnAudioAuto, @NonNull ImageView btnAudioShare,
            @NonNull RecyclerView rvVoiceBook) {
        this.rootView = rootView;
        this.btnAudioAuto = btnAudioAuto;
        this.btnAudioShare = btnAudioShare;
        this.rvVoiceBook = rvVoiceBook;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderFragmentBookVoicePackageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderFragmentBookVoicePackageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets a non-null parent supply layout params.
        // The root is then added by hand when asked; asking to attach with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.reader_fragment_book_voice_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderFragmentBookVoicePackageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_audio_auto;
            ImageView btnAudioAuto = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioAuto == null) {
                break missingId;
            }

            id = R.id.btn_audio_share;
            ImageView btnAudioShare = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioShare == null) {
                break missingId;
            }

            id = R.id.rv_voice_book;
            RecyclerView rvVoiceBook = ViewBindings.findChildViewById(rootView, id);
            if (rvVoiceBook == null) {
                break missingId;
            }

            return new ReaderFragmentBookVoicePackageBinding((ConstraintLayout) rootView,
                    btnAudioAuto, btnAudioShare, rvVoiceBook);
        }
        // Turns the numeric ID into its resource name, so the message names the view that is
        // absent from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
