/*
 * Shows a fixed guide page whose only behaviour is the share button.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennora.reader.jinshu.module_reader.databinding.ReaderFragmentCreateVoicePackageBinding
import com.zennora.reader.jinshu.module_reader.ui.voice.activity.VoicePackActivity

/** How a voice package is made, step by step; the share button shares the book's voices. */
class CreateVoicePackageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReaderFragmentCreateVoicePackageBinding.inflate(inflater, container, false)
        // The as? cast gives null when the host is another activity, and the tap then does
        // nothing; otherwise the host loads its voice packages.
        binding.btnAudioShare.setOnClickListener { (activity as? VoicePackActivity)?.loadVoicePackages() }
        return binding.root
    }
}
