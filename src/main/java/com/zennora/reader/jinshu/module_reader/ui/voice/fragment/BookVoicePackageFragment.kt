/*
 * Shows the books that have voices for one book. The book id goes into the arguments in
 * newInstance and is read back in onCreateView. onCreateView asks the view model for the list and
 * fills the adapter once the request succeeds. The share button hands off to the host activity.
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
import com.zennora.reader.jinshu.module_reader.databinding.ReaderFragmentBookVoicePackageBinding
import com.zennora.reader.jinshu.module_reader.domain.request.AudioReaderActivityViewModel
import com.zennora.reader.jinshu.module_reader.ui.voice.activity.VoicePackActivity
import com.zennora.reader.jinshu.module_reader.ui.voice.adapter.MineBookVoiceAdapter

/** Audiobooks to listen to beside the book, as the server suggests them. */
class BookVoicePackageFragment : Fragment() {

    companion object {
        fun newInstance(bookId: Int) = BookVoicePackageFragment().apply {
            // This key must match the one read in onCreateView. requireArguments throws there if
            // the fragment was made without newInstance.
            arguments = Bundle().apply { putInt("book_id", bookId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReaderFragmentBookVoicePackageBinding.inflate(inflater, container, false)
        val adapter = MineBookVoiceAdapter()
        binding.rvVoiceBook.layoutManager = LinearLayoutManager(context)
        binding.rvVoiceBook.adapter = adapter
        binding.btnAudioShare.setOnClickListener { (activity as? VoicePackActivity)?.loadVoicePackages() }
        // The view model is scoped to this fragment, so the result is not shared with other pages
        // that use the same view model class.
        val viewModel = ViewModelProvider(this)[AudioReaderActivityViewModel::class.java]
        viewModel.voiceBooksResult.observe(viewLifecycleOwner) {
            // Only a successful result replaces the list; any other state leaves the list as it
            // was.
            if (it is UIState.Success) {
                adapter.submitList(it.data)
            }
        }
        viewModel.requestVoiceBooks(requireArguments().getInt("book_id"))
        return binding.root
    }
}
