package com.cynenix.micms.db;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.cynenix.micms.draw.AbnormalRhythmPopup;
import com.cynenix.micms.fragment.WarnListFragment;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;
import com.cynenix.micms.util.DateUtils2;
import com.cynenix.micms.util.FileStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The abnormal ECG pieces of one user flag and device. Each piece is a database row whose
 * mDataSrc names the file that holds its samples. removeByDate and removeByTime only collect
 * pieces; flush deletes them with their files.
 */
public class AbNormalEcgStorage {
    private final Context context;
    private final String userFlag;
    private final String deviceAddress;
    private final List<AbNormalECGPiece> removed = new ArrayList<>();

    public AbNormalEcgStorage(Context context, String userFlag, String deviceAddress) {
        this.context = context;
        this.userFlag = userFlag;
        this.deviceAddress = deviceAddress;
    }

    /**
     * Writes the samples to <root>/abnormal/<date in ms>.dat, then inserts the piece with that
     * file as its mDataSrc. Nothing is inserted when the file cannot be written.
     */
    public void save(AbNormalECGPiece piece, short[] samples) {
        File file = new File(FileStorage.getRootDir(context), "abnormal" + File.separator + piece.getMDate().getTime() + ".dat");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            for (short sample : samples) {
                out.writeShort(sample);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        piece.setMDataSrc(file.getPath());
        DBManager.getInstance(context).insert(piece);
    }

    /**
     * Opens the warning list of these pieces; the context must be an Activity.
     */
    public void show() {
        WarnListFragment.newInstance(userFlag, deviceAddress).show(((Activity) context).getFragmentManager(), "warn_list");
    }

    /**
     * Shows the samples of the piece at position, newest first as the list shows them, in a popup
     * over anchor.
     */
    public void openPiece(int position, View anchor, ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        File file = new File(pieces().get(position).getMDataSrc());
        short[] samples = new short[(int) (file.length() / 2)];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            for (int i = 0; i < samples.length; i++) {
                samples[i] = in.readShort();
            }
            new AbnormalRhythmPopup(context).showSamples(samples).showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the pieces of that day, given as yyyy-MM-dd.
     */
    public void removeByDate(String date) {
        collect(DateUtils2.DATE_PATTERN, date);
    }

    /**
     * Collects the pieces of that time of day, given as HH:mm:ss.
     */
    public void removeByTime(String time) {
        collect("HH:mm:ss", time);
    }

    public void flush() {
        for (AbNormalECGPiece piece : removed) {
            new File(piece.getMDataSrc()).delete();
        }
        DBManager.getDaoSession(context).getAbNormalECGPieceDao().deleteInTx(removed);
        removed.clear();
    }

    private void collect(String pattern, String value) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        for (AbNormalECGPiece piece : pieces()) {
            if (piece.getMDate() != null && format.format(piece.getMDate()).equals(value)) {
                removed.add(piece);
            }
        }
    }

    /** None before a device was named: the app enables the store before it connects. */
    private List<AbNormalECGPiece> pieces() {
        if (deviceAddress == null) {
            return new ArrayList<>();
        }
        return DBManager.getInstance(context).loadAllPieces(userFlag, deviceAddress);
    }
}
