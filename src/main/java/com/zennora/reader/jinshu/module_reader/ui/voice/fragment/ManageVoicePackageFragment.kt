/*
 * Lists the user's voice packages for one book. newInstance puts the book id and minimum sequence
 * id into the arguments, and onCreateView requests the list with both. Each successful result then
 * updates the adapter, the total count and the empty view together.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderFragmentManageVoicePackageBinding
import com.zennora.reader.jinshu.module_reader.domain.request.AudioReaderActivityViewModel
import com.zennora.reader.jinshu.module_reader.ui.voice.activity.VoicePackActivity
import com.zennora.reader.jinshu.module_reader.ui.voice.adapter.MangeVoiceListAdapter

/**
 * The user's voice packages for the book, as the server keeps them, with how far each is made;
 * an empty list shows the default view.
 */
class ManageVoicePackageFragment : Fragment() {

    /**
     * Each payload function returns a fixed string, so every call gives an equal value.
     */
    companion object {
        /** Payloads of a partial rebind of the list's rows. */
        fun editModePayload() = "edit_mode"

        fun normalModePayload() = "normal_mode"

        fun selectChangedPayload() = "select_changed"

        fun newInstance(bookId: Int, minSeqId: Int) = ManageVoicePackageFragment().apply {
            arguments = Bundle().apply {
                putInt("book_id", bookId)
                // These keys must match the ones read back in onCreateView.
                putInt("min_seq_id", minSeqId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReaderFragmentManageVoicePackageBinding.inflate(inflater, container, false)
        val adapter = MangeVoiceListAdapter()
        binding.rvVoicePackage.layoutManager = LinearLayoutManager(context)
        binding.rvVoicePackage.adapter = adapter
        binding.btnAudioShare.setOnClickListener { (activity as? VoicePackActivity)?.loadVoicePackages() }
        // The view model is scoped to this fragment, and each new view sends the request again.
        val viewModel = ViewModelProvider(this)[AudioReaderActivityViewModel::class.java]
        viewModel.myVoicesResult.observe(viewLifecycleOwner) {
            if (it is UIState.Success) {
                adapter.submitList(it.data)
                // The count comes from the same list just submitted. For example, three packages
                // format the total string with 3.
                binding.tvTotalNumber.text = getString(R.string.reader_voice_package_total, it.data.size)
                // An empty list shows the default view and a non-empty one hides it, so each
                // result sets the view either way.
                binding.commonDefaultView.visibility = if (it.data.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        viewModel.requestMyVoices(requireArguments().getInt("book_id"), requireArguments().getInt("min_seq_id"))
        return binding.root
    }
}
