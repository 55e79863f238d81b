/*
 * Builds a side panel in code for a local book: a scrolling column with the book's name, one row
 * per chapter from the chapter repository and, when the book's database holds any, a heading and
 * one row per bookmark. Taps report to the listener with the row's index in its own list, headings
 * not counted, plus the chapter or a bookmark entity built from the stored model; everything is
 * read once, in onCreate.
 */
package com.zennora.reader.jinshu.module_reader.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.database.entities.BookMarkEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.jinshu.module_reader.database.repository.BookDbRepository;

import java.util.List;

/**
 * The contents of a local book, opened from the reader's menu: its chapters (the one being read
 * marked) and then its bookmarks. A tap on either goes to the listener.
 */
public class LocalChapterListPopupView extends BasePopupView {

    public interface CAMDialogListener {
        void onBookMarkClick(int position, BookMarkEntity mark);

        void onChapterClick(int position, ChapterEntity chapter);
    }

    private final String bookName;
    private final int bookId;
    private final int currentChapterId;
    private final int bgColorRes;
    private final CAMDialogListener listener;
    private String extSourceId;

    public LocalChapterListPopupView(BaseActivity activity, String bookName, int bookId, int currentChapterId, int bgColorRes,
            CAMDialogListener listener) {
        super(activity);
        this.bookName = bookName;
        this.bookId = bookId;
        this.currentChapterId = currentChapterId;
        this.bgColorRes = bgColorRes;
        this.listener = listener;
    }

    public void setExtSourceId(String extSourceId) {
        this.extSourceId = extSourceId;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // bgColorRes must be a colour resource id.
        list.setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        list.addView(row(bookName, true));
        List<ChapterEntity> chapters = BookDbRepository.getInstance().getChapterList(bookId);
        for (int i = 0; i < chapters.size(); i++) {
            // Final copies, as the click lambdas can capture only effectively final values and i
            // changes.
            final int position = i;
            final ChapterEntity chapter = chapters.get(i);
            // Only the chapter whose chapter_id equals currentChapterId is drawn strong; the third
            // chapter reports position 2.
            TextView row = row(chapter.name, chapter.chapter_id == currentChapterId);
            row.setOnClickListener(v -> listener.onChapterClick(position, chapter));
            list.addView(row);
        }
        List<BookmarkModel> marks = BookDbFactory.getBookDb(bookId).getBookmarks();
        // A null or empty list adds neither heading nor rows.
        if (marks != null && !marks.isEmpty()) {
            list.addView(row(getContext().getString(R.string.reader_bookmarks), true));
            for (int i = 0; i < marks.size(); i++) {
                final int position = i;
                // The model is copied into a BookMarkEntity, with this popup's book id and the
                // model's offset as chapter_offset.
                final BookMarkEntity mark = new BookMarkEntity();
                mark.book_id = bookId;
                mark.chapter_id = marks.get(i).chapter_id;
                mark.chapter_offset = marks.get(i).offset;
                mark.chapter_name = marks.get(i).chapter_name;
                mark.content = marks.get(i).content;
                TextView row = row(mark.chapter_name + "  " + mark.content, false);
                row.setOnClickListener(v -> listener.onBookMarkClick(position, mark));
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        // Four fifths of the screen width at the start edge, full height: a 1080 px screen gives
        // 864 px, multiplying first so integer division loses less.
        LayoutParams params = new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START;
        // Clickable, so touches on the panel that miss every row are consumed here.
        scroll.setClickable(true);
        addView(scroll, params);
    }

    private TextView row(String text, boolean strong) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Padding is in raw pixels, not dp.
        row.setPadding(48, 32, 48, 32);
        row.setTextColor(ContextCompat.getColor(getContext(), strong ? R.color.red_main : R.color.color_333333));
        return row;
    }
}
