/*
 * Previews a local file inside this frame. show() only asks the listener, which is expected to
 * call displayFile with the file. displayFile first releases any PDF still open, clears the
 * children and picks a branch by file extension. A PDF keeps its renderer and descriptor open in
 * fields until onStopDisplay, which must also be called when the owner is destroyed. Read errors
 * propagate as IOException to the caller of displayFile.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.talvivia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件预览控件：用系统自带的能力显示下载好的文件。
 * PDF 由 PdfRenderer 逐页渲染为图片，文本文件直接显示文字，其他类型只给出提示。
 */
public class SuperFileView2 extends FrameLayout {

    private OnGetFilePathListener mOnGetFilePathListener;
    /**
     * mFileDescriptor and mPdfRenderer are non-null only while a PDF is displayed, and
     * onStopDisplay closes both.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;

    public SuperFileView2(Context context) {
        this(context, null);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        mOnGetFilePathListener = listener;
    }

    /**
     * Asks the listener for the file; it answers later through displayFile.
     */
    public void show() {
        // Without a listener, show() does nothing.
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    /**
     * Replaces what is shown. Throws if the file cannot be read, so the caller can drop a broken
     * cached copy.
     */
    public void displayFile(File file) throws IOException {
        // The previous PDF is closed first, because renderPdf overwrites both fields and the old
        // handles would otherwise stay open.
        onStopDisplay();
        removeAllViews();
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased, so "Notes.PDF" gives "pdf".
        // With no dot, lastIndexOf returns -1, the substring starts at 0 and the whole name falls
        // to the unsupported branch.
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ScrollView scrollView = new ScrollView(getContext());
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // PdfRenderer exists only from API 21 (LOLLIPOP), so on older devices a PDF falls through
        // to the unsupported message.
        if (type.equals("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scrollView.addView(renderPdf(file));
        } else if (type.equals("txt") || type.equals("log") || type.equals("csv") || type.equals("json") || type.equals("xml")) {
            TextView textView = newTextView();
            textView.setText(readText(file));
            scrollView.addView(textView);
        } else {
            TextView textView = newTextView();
            textView.setText(getContext().getString(R.string.file_not_support, name));
            scrollView.addView(textView);
        }
    }

    private LinearLayout renderPdf(File file) throws IOException {
        // The descriptor stays in a field because the renderer reads from it for as long as it is
        // open.
        mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        mPdfRenderer = new PdfRenderer(mFileDescriptor);
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        // Pages are sized to the screen width, not to this view's width.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < mPdfRenderer.getPageCount(); i++) {
            PdfRenderer.Page page = mPdfRenderer.openPage(i);
            // 按屏幕宽度等比缩放
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            // PdfRenderer draws over what the bitmap already holds, so the page is filled white
            // first; otherwise transparent page areas would show through.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            pages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return pages;
    }

    /**
     * The whole file is read into memory and decoded as UTF-8. The stream is closed in finally
     * even when a read throws, and the exception still propagates to displayFile's caller.
     */
    private String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    private TextView newTextView() {
        TextView textView = new TextView(getContext());
        // The padding is 16 dp converted to pixels; at density 3 it is 48 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Releases the open PDF, if any. Called before showing another file and from onDestroy.
     */
    public void onStopDisplay() {
        // The renderer is closed before its descriptor. The fields are cleared even if closing the
        // descriptor throws, so a repeated call does nothing.
        try {
            if (mPdfRenderer != null) mPdfRenderer.close();
            if (mFileDescriptor != null) mFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPdfRenderer = null;
        mFileDescriptor = null;
    }

    public interface OnGetFilePathListener {
        /**
         * The view itself is passed so the implementer can call displayFile on it once the file is
         * ready.
         */
        void onGetFilePath(SuperFileView2 mSuperFileView2);
    }
}
