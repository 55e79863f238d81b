/*
 * Wraps one shelf row's layout in four section objects, each found by id when the binding is
 * built, and exposes their child views to the adapter. The sections share a Section base that only
 * keeps the root view. CoverSection adds the cover and name that the book and recommend sections
 * both show, and each of those two adds its own views. bind does nothing, so all filling is left
 * to the code that holds the binding.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewbinding.ViewBinding;

import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;
import com.zennora.reader.jinshu.module_playlet.R;

/**
 * Binding of a row of the book grids: its four sections (a book, the empty list's message, the
 * footer, a recommended book), which the adapter shows one at a time and fills.
 */
public class NovelLayoutItemBookShelfBinding extends WsViewBinding {
    public final BookSection layoutBook;
    public final EmptySection layoutEmpty;
    public final Section layoutFooter;
    public final RecommendSection layoutRecommend;

    public NovelLayoutItemBookShelfBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each section constructor calls findViewById on the root found here, so every one of
        // these four ids must be present in the row layout.
        layoutBook = new BookSection(root.findViewById(R.id.layout_book));
        layoutEmpty = new EmptySection(root.findViewById(R.id.layout_empty));
        layoutFooter = new Section(root.findViewById(R.id.layout_footer));
        layoutRecommend = new RecommendSection(root.findViewById(R.id.layout_recommend));
    }

    @Override
    protected void bind() {
    }

    /**
     * Section implements ViewBinding only through getRoot, so a whole section can be handled by
     * its root view while the subclasses hold its children.
     */
    public static class Section implements ViewBinding {
        private final View root;

        /**
         * The constructor is package-private, so only code in this package builds sections.
         */
        Section(View root) {
            this.root = root;
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** A section showing a book: its cover and name. */
    public static class CoverSection extends Section {
        public final ImageView ivCover;
        public final TextView tvName;

        CoverSection(View root) {
            super(root);
            ivCover = root.findViewById(R.id.iv_cover);
            tvName = root.findViewById(R.id.tv_name);
        }
    }

    /**
     * This section adds the reading progress, a status tag, a type icon and the selection mark to
     * the inherited cover and name.
     */
    public static class BookSection extends CoverSection {
        public final TextView tvProgress;
        public final View bookStatusTag;
        public final ImageView ivTypeIcon;
        public final ImageView ivSelect;

        BookSection(View root) {
            super(root);
            tvProgress = root.findViewById(R.id.tv_progress);
            bookStatusTag = root.findViewById(R.id.book_status_tag);
            ivTypeIcon = root.findViewById(R.id.iv_type_icon);
            ivSelect = root.findViewById(R.id.iv_select);
        }
    }

    /**
     * Only the button of the empty message is exposed; the rest of the section is reached through
     * getRoot.
     */
    public static class EmptySection extends Section {
        public final TextView tvEmptyButton;

        EmptySection(View root) {
            super(root);
            tvEmptyButton = root.findViewById(R.id.tv_empty_button);
        }
    }

    /**
     * This section adds a description, tags and a grade beside the inherited cover and name.
     */
    public static class RecommendSection extends CoverSection {
        public final TextView tvDescription;
        public final TextView tvTags;
        public final TextView tvGrade;

        RecommendSection(View root) {
            super(root);
            tvDescription = root.findViewById(R.id.tv_description);
            tvTags = root.findViewById(R.id.tv_tags);
            tvGrade = root.findViewById(R.id.tv_grade);
        }
    }
}
