/*
 * Builds a one-screen interface for exporting the flight history to a chosen ZIP document or
 * picking a backup to import, and hands the file work to FlightBackup on background threads.
 * Export goes from its button through the system create-document picker to onActivityResult and
 * doExport. Import first asks for confirmation, then opens the picker and runs stageRestore.
 * Worker threads report back through post, which updates the shared status view on the UI thread
 * and, after a successful staging, ends the process so the restore runs at the next start. On
 * creation the screen shows any message left by the previous restore attempt.
 */
package com.gallavex.flightbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BackupActivity extends Activity {
    /**
     * These request codes let onActivityResult tell a new export target from an archive to import;
     * they only need to differ from each other.
     */
    private static final int CREATE_BACKUP = 4701;
    private static final int OPEN_BACKUP = 4702;
    /**
     * Set by buildUi and later written by post, so it must exist before onCreate shows a stored
     * restore result.
     */
    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Kopia historii lotów");
        buildUi();
        // consumeResult deletes the result file as it reads it, so a restore outcome is shown
        // once, on the first launch after that restore.
        String last = FlightBackup.consumeResult(this);
        if (last != null) status.setText(last);
    }

    private void buildUi() {
        // Padding is converted to pixels so it scales with screen density.
        int pad = dp(24);
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.rgb(18, 35, 57));
        scroll.addView(root, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        TextView title = text("Kopia historii lotów", 26, Color.WHITE);
        title.setGravity(Gravity.CENTER);
        root.addView(title, params(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, dp(12)));
        TextView desc = text("Eksport zapisuje bazę rejestru oraz pliki lotów w jednym archiwum ZIP. Import zastępuje obecną historię danymi z wybranej kopii.", 16, Color.LTGRAY);
        desc.setGravity(Gravity.CENTER);
        root.addView(desc, params(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, dp(22)));

        Button export = new Button(this);
        export.setText("EKSPORTUJ HISTORIĘ");
        export.setAllCaps(false);
        export.setOnClickListener(new View.OnClickListener() { public void onClick(View v){ chooseExport(); }});
        root.addView(export, params(MATCH_PARENT, dp(54), 0, 0, 0, dp(14)));

        Button restore = new Button(this);
        restore.setText("IMPORTUJ HISTORIĘ");
        restore.setAllCaps(false);
        restore.setOnClickListener(new View.OnClickListener() { public void onClick(View v){ confirmImport(); }});
        root.addView(restore, params(MATCH_PARENT, dp(54), 0, 0, 0, dp(20)));

        status = text("Gotowe. Najlepiej wykonaj eksport po zakończeniu lotu i odłączeniu drona.", 15, Color.rgb(150, 210, 255));
        status.setGravity(Gravity.CENTER);
        root.addView(status, params(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0));
        setContentView(scroll);
    }
    private void chooseExport() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/zip");
        // Proposes a timestamped file name, which the user can change in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, FlightBackup.suggestedName(this));
        startActivityForResult(intent, CREATE_BACKUP);
    }

    private void confirmImport() {
        new AlertDialog.Builder(this).setTitle("Import historii")
            .setMessage("Import zastąpi obecną historię lotów. Aplikacja zamknie się, a dane zostaną przywrócone przy następnym uruchomieniu.")
            .setNegativeButton("Anuluj", null)
            .setPositiveButton("Wybierz kopię", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int w) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/zip");
                    startActivityForResult(intent, OPEN_BACKUP);
                }}).show();
    }
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // A cancelled picker, or a result without a Uri, ends here without changing the status.
        if (result != RESULT_OK || data == null || data.getData() == null) return;
        final Uri uri = data.getData();
        if (request == CREATE_BACKUP) doExport(uri);
        else if (request == OPEN_BACKUP) doImport(uri);
    }
    private void doExport(final Uri uri) {
        status.setText("Tworzenie kopii…");
        // Export runs off the UI thread because it checkpoints the database and copies every file.
        // Any Throwable, including errors, becomes a status message instead of ending the worker.
        new Thread(new Runnable() { public void run() {
            try {
                // count is the number of files written; the metadata entry and empty directories
                // are not counted.
                int count = FlightBackup.exportTo(BackupActivity.this, uri);
                post("Kopia została zapisana. Liczba zapisanych plików: " + count, false);
            } catch (Throwable t) {
                post("Eksport nie powiódł się: " + FlightBackup.safeMessage(t), false);
            }
        }}, "PotensicBackupExport").start();
    }
    private void doImport(final Uri uri) {
        status.setText("Sprawdzanie i przygotowywanie importu…");
        new Thread(new Runnable() { public void run() {
            try {
                // This only validates and stages the archive. The existing history is replaced at
                // the next process start, not here.
                FlightBackup.stageRestore(BackupActivity.this, uri);
                // Passing true makes post end the app, so the staged archive is restored on
                // restart.
                post("Kopia jest poprawna. Aplikacja zostanie zamknięta; uruchom ją ponownie.", true);
            } catch (Throwable t) {
                post("Import nie powiódł się: " + FlightBackup.safeMessage(t), false);
            }
        }}, "PotensicBackupImport").start();
    }
    /**
     * Called from worker threads, so the view updates are moved onto the main thread, the only
     * thread allowed to touch views.
     */
    private void post(final String message, final boolean close) {
        runOnUiThread(new Runnable() { public void run() {
            status.setText(message);
            Toast.makeText(BackupActivity.this, message, Toast.LENGTH_LONG).show();
            if (close) {
                // The message stays visible for 1800 ms. Killing the process afterwards forces a
                // fresh start, where the restore provider applies the staged archive.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { public void run() {
                    finishAffinity(); android.os.Process.killProcess(android.os.Process.myPid());
                }}, 1800);
            }
        }});
    }
    private TextView text(String value, int size, int color){ TextView t=new TextView(this); t.setText(value); t.setTextSize(size); t.setTextColor(color); return t; }
    private LinearLayout.LayoutParams params(int w,int h,int l,int t,int r,int b){ LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(w,h); p.setMargins(l,t,r,b); return p; }
    /**
     * Rounds to the nearest pixel. With density 2.75, dp(24) = 24 × 2.75 + 0.5 = 66.5, which
     * truncates to 66.
     */
    private int dp(int v){ return (int)(v * getResources().getDisplayMetrics().density + .5f); }
}
