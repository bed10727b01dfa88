/*
 * Displays a local PDF whose absolute path arrives in the pdfPath extra, using PDFView with
 * swiping turned off; if the file is missing, a toast appears instead. AbstractActivity drives
 * setup through getLayout, initView, initListener and initData, so the views found in initView are
 * ready for the later steps. getPdfFileIntent separately builds an ACTION_VIEW intent for a file
 * under the a_doctor folder on external storage.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.AbstractActivity;
import com.velrezo.home.R;

import java.io.File;

public class ShowPdfWebActivity extends AbstractActivity implements OnPageChangeListener {
    private PDFView pdfView;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Intent getPdfFileIntent(String param) {
        // param is appended after the folder, e.g. "r.pdf" gives <external storage
        // root>/a_doctor/r.pdf.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/a_doctor/" + param);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 设置intent的DATA和TYPE属性
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        return intent;
    }

    @Override public int getLayout() {
        return R.layout.activity_show_pdf_web;
    }

    @Override protected void initView() {
        pdfView = fv(R.id.pdfview);
        // titleView is inherited from AbstractActivity and must be set here before initListener
        // uses it.
        titleView = fv(R.id.titleView);
    }

    @Override public void initListener() {
        titleView.setLeftClickListener(v -> ShowPdfWebActivity.this.finish());
    }

    @Override public void initData() {
        // With no pdfPath extra this is null, and new File(null) throws NullPointerException.
        String path = getIntent().getStringExtra("pdfPath");
        File file = new File(path);
        Logging.e("pdf---",path);
        if (file.exists()) {
            pdfView.fromFile(file).defaultPage(1).showMinimap(true)
                    .enableSwipe(false).onPageChange(this).load();
        } else {
            ToastUtils.showShort("文件不存在");
        }
    }

    @Override public void onPageChanged(int page, int pageCount) {
        titleView.setTitleText("AI 报告");
    }
}
