package com.torrelin.atom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start command, not a test: starts the app from its manifest, then the launcher activity or
 * -Dstart.activity=fully.qualified.Name with -Dstart.extras=k=v,k2=v2 (true/false: boolean, integers: int, 12L: long,
 * else String); follows the activities that each one starts (-Dstart.follow=false: off); types
 * -Dstart.type=idName=text,... and clicks -Dstart.clicks=idName,... (an idName=text entry there types, listIdName#N taps item N, #N~ms holds it ms,
 * idName@x:y taps the view there and idName@x:y>x2:y2 drags, x and y fractions of its size;
 * parent/child: the child inside a shown parent; text:words taps the shown view whose text is those words);
 * then prints the activity shown, its views and the stand-ins' log (tags "Stub*", and the monitoring SDK's "Apm*"), and saves a PNG of the
 * screen to -Dstart.png (default target/start.png). -Dstart.wait=ms of clock run after each step (5000),
 * -Dstart.qualifiers=e.g. w800dp-h400dp-land, -Dstart.photos=N small photos in the album first (a pick from the album
 * is answered with the first; the document pickers: a created document is a file beside the PNG, an opened one the
 * last created, else -Dstart.document=path); an activity's result goes back to the activity below that started it for one.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity=...
 */
public class StartApp {
    /**
     * Starts the app under the manifest's Application; while that class is not in the build
     * (build/left-out.txt), under a plain Application, so that whatever compiles can still be shown.
     */
    @Test
    public void start() throws Exception {
        String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        boolean built = true;
        if (m.find()) {
            try { Class.forName(m.group(1), false, getClass().getClassLoader()); } catch (ClassNotFoundException e) { built = false; }
        }
        if (!built) System.out.println("application " + m.group(1) + " is not in the build: started under android.app.Application");
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(built ? Launch.class : LaunchWithoutApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) System.out.println(f.getTrace());
        if (!result.wasSuccessful()) throw new AssertionError("the start failed: " + result.getFailures().get(0).getMessage());
    }

    @Config(application = Application.class)
    public static class LaunchWithoutApp extends Launch {
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        private static final int MAX_FOLLOW = 10;
        private final boolean follow = !"false".equals(System.getProperty("start.follow"));
        private final long waitMs = Long.parseLong(System.getProperty("start.wait", "5000"));
        private Application app;
        private ActivityController<? extends Activity> current;
        /** The activities under the current one, stopped; the top one shows again when the current one finishes. */
        private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();
        private int followed;
        /** The first photo that start.photos made: the answer to the app's picks from the album. */
        private android.net.Uri picked;
        /** The last document that the app created through the document picker: the answer to its opening one. */
        private File document;
        private final java.util.Set<View> surfaced = new java.util.HashSet<>();
        /** The drone stand-in (start.drone) once switched on, and the screen that switches it on (start.droneon; empty: the start). */
        private device.drone.DroneStandIn drone;
        private final String droneOn = System.getProperty("start.droneon", "");

        /**
         * -Dstart.drone=true: the drone stand-in, where the app's socket engine links (link.socket.port); =controller: its
         * controller alone, the drone out of reach (DroneStandIn.droneAway).
         * -Dstart.wifionly=true (with start.drone): no controller between phone and drone (the drone on a free port, not link.socket.port): only its BLE and Wi-Fi.
         */
        private device.drone.DroneStandIn switchOnDrone() throws java.io.IOException {
            String mode = System.getProperty("start.drone", "false");
            if (!mode.equalsIgnoreCase("true") && !mode.equalsIgnoreCase("controller")) return null;
            device.drone.DroneStandIn d = Boolean.getBoolean("start.wifionly") ? new device.drone.DroneStandIn(0) : device.drone.DroneStandIn.start();
            d.droneAway = mode.equalsIgnoreCase("controller");
            return d;
        }

        /**
         * Robolectric ends the run with Application.onTerminate, which devices never call: it releases
         * the key-sound controller that only dev builds start, and that release needs its receiver.
         */
        @After
        public void letTheTerminateReleaseWhatItReleases() {
            if (app != null && !(app.getClass() == Application.class)) com.drasano.sc.KeySoundController.getInstance().start(app);
        }

        @Test
        public void run() throws Exception {
            String qualifiers = System.getProperty("start.qualifiers", "");
            if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
            app = RuntimeEnvironment.getApplication();
            // -Dstart.droneon=Screen (with start.drone): the stand-in switched on (the controller plugged in) once that screen shows, not at the start.
            if (droneOn.isEmpty()) drone = switchOnDrone();
            // -Dstart.dronecard=true (with start.drone): the drone's SD card, three photos and two videos.
            if (drone != null && Boolean.getBoolean("start.dronecard")) {
                drone.sdCard = new device.drone.DroneSdCard(3, 2);
                if (Boolean.getBoolean("start.dronesphere")) drone.sdCard.addSphere(3); // and a sphere (a picture and the tar of its tiles)
                drone.listenRtmp(Integer.getInteger("drone.rtmp.port", 1935)); // its videos' streams
                drone.listenHttp(Integer.getInteger("drone.http.port", 8088)); // its files over its Wi-Fi
            }
            // -Dstart.dronefix=lat,lng (with start.drone): the drone's position (a compass calibration needs one).
            String[] fix = System.getProperty("start.dronefix", "").split(",");
            if (drone != null && fix.length == 2) { drone.latE7 = (int) (Double.parseDouble(fix[0]) * 1e7); drone.lngE7 = (int) (Double.parseDouble(fix[1]) * 1e7); }
            // -Dstart.dronepopups=low,forced,landing,dive[,second] (with start.drone): the drone flies, its popups count those
            // seconds down (low-battery return, forced landing, landing choice, dive return; 0: none); second: the critical return.
            String[] popups = System.getProperty("start.dronepopups", "").split(",");
            if (drone != null && popups.length >= 4) {
                drone.motorsOn = drone.flying = true;
                for (int i = 0; i < 4; i++) drone.countdowns[i] = Integer.parseInt(popups[i]);
                drone.secondReturn = popups.length > 4;
            }
            // -Dstart.dronenfz=01.01.012 (with start.drone): the no-fly-zone data's version that the drone holds.
            if (drone != null) drone.noFlyZoneVersion = System.getProperty("start.dronenfz", drone.noFlyZoneVersion);
            // -Dstart.drone4g=N (with start.drone): the drone's 4G module on (Drone4G), its 4G take-off countdown N seconds.
            if (drone != null && System.getProperty("start.drone4g") != null) { device.drone.Drone4G.start(drone); drone.takeoffCountdown = Integer.getInteger("start.drone4g", 0); }
            // -Dstart.uom=true (with start.drone): the drone known to the backend and registered for UOM, its UOM switch on.
            if (drone != null && Boolean.getBoolean("start.uom")) { standin.BackendServer.start().addDrone(drone.serial, "Atom 3"); standin.BackendServer.start().uom.computeIfAbsent(drone.serial, k -> new standin.BackendServer.Uom()).registration = 0; drone.uomSwitch = 1; }
            // -Dstart.activated=true (with start.drone): the drone activated and known to the backend, not registered for UOM; the start waits for its activation state.
            if (drone != null && Boolean.getBoolean("start.activated")) { standin.BackendServer.start().addDrone(drone.serial, "Atom 3"); drone.activated = true; for (int i = 0; i < 300 && unnamed.DeviceHolder.INSTANCE.getActivationInfo() == null; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); } }
            // -Dstart.dronemission=N (with start.drone): the drone flies with a fix (a waypoint mission can start) and reports no-fly-zone flags N (4: near a zone; -1: none).
            if (drone != null && System.getProperty("start.dronemission") != null) { drone.motorsOn = drone.flying = true; drone.satellites = 12; drone.noFlyZone = Integer.getInteger("start.dronemission", -1); }
            // -Dstart.droneregion=N (with start.drone): the flight region the camera reports (RegionCode: 0 EU, 1 US, 2 JP).
            if (drone != null) drone.ridRegion = Integer.getInteger("start.droneregion", -1);
            // -Dstart.dronepro=true (with start.drone): the camera in its manual (pro) exposure mode, which the flight screen shows as its advanced mode.
            if (drone != null) drone.manualMode = Boolean.getBoolean("start.dronepro");
            // -Dstart.freeRamMb=N: the device reports N MB of free RAM (Robolectric's reports none, which
            // stops the start's decoder benchmark at its memory check) and the start's benchmark runs again.
            String freeRam = System.getProperty("start.freeRamMb", "");
            if (!freeRam.isEmpty() && app.getClass() != Application.class) {
                android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
                mi.availMem = Long.parseLong(freeRam) << 20;
                org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(mi);
                unnamed.FlightSettings.setBenchmarkScore(-1);
                java.lang.reflect.Method check = app.getClass().getDeclaredMethod("runScoreCheck");
                check.setAccessible(true);
                check.invoke(app);
            }
            // the REST backend's stand-in (stubs/standin/BackendServer), where atom.api.baseUrl points
            unnamed.RequestConfig.setBaseUrl(standin.BackendServer.start().baseUrl());
            // -Dstart.offer=FLIGHT=1.2.0,APP=3.5.0,NFZ=01.02.000: updates the backend offers (a firmware file made here, the bundled no-fly-zone data, the app's store page)
            for (String offer : split(System.getProperty("start.offer", ""))) {
                String[] nv = offer.split("=");
                byte[] file = nv[0].equals("APP") ? null : nv[0].equals("NFZ") ? app.getAssets().open("noFlyZone.tar.bz2").readAllBytes() : new byte[70_000];
                if (file != null && !nv[0].equals("NFZ")) new java.util.Random(1).nextBytes(file);
                String how = nv.length > 2 ? nv[2] : ""; // FLIGHT=1.2.0=optional, or =<md5> offered in place of the file's own
                standin.BackendServer.start().addPackage(nv[0], nv[1], file, how.matches("[0-9a-f]{32}") ? how : null, !how.equals("optional"));
            }
            // -Dstart.network=true: the connectivity broadcast that Android keeps sticky, handed to each receiver registered for it (the home's app update check)
            if (Boolean.getBoolean("start.network")) app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            // -Dstart.blepeer=true (with start.drone): the drone's BLE side in range, its Wi-Fi TCP port open (link.wifi.port).
            if (drone != null && Boolean.getBoolean("start.blepeer")) {
                drone.listenWifi(Integer.getInteger("link.wifi.port", 8889));
                LinkPairingJobsTestKt.placeBlePeer(drone.ble = new device.drone.BlePeerStandIn(drone.serial, "standin-pass"));
                unnamed.SmartTransferManager.getInstance().init(app); // (on these radios, as the home screen does before the album opens)
                com.lorrovia.common.ble.BleManager.Companion.getInstance().init(app);
            }
            // the device's storage: the disk that holds the external storage folder (and the app's data, in the same run folder), its total, free and usable space as the storage stats and StatFs (of the external storage and of the data directory, the phone's free space) report them (start.photos and start.sdcard register their own)
            File external = android.os.Environment.getExternalStorageDirectory();
            external.mkdirs();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // mounted, as on a device
            shadowOf(app.getSystemService(android.app.usage.StorageStatsManager.class)).setStorageDeviceFreeAndTotalBytes(
                    android.os.storage.StorageManager.UUID_DEFAULT, external.getFreeSpace(), external.getTotalSpace());
            long block = org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE;
            for (File d : new File[] {external, android.os.Environment.getDataDirectory()})
                org.robolectric.shadows.ShadowStatFs.registerStats(d, (int) (external.getTotalSpace() / block),
                        (int) (external.getFreeSpace() / block), (int) (external.getUsableSpace() / block));
            photos(Integer.getInteger("start.photos", 0));
            // -Dstart.controller=true: a controller device (controller.device), its system service's stand-in on r254server and the app's link to it (MyApplication links only in dev builds).
            if (Boolean.getBoolean("start.controller")) {
                System.setProperty("controller.device", "true");
                new device.controller.SystemSocketStandIn("r254server");
                com.drasano.sc.SystemCommController.getInstance().start();
            }
            if (Boolean.getBoolean("start.sdcard")) { // -Dstart.sdcard=true: a removable SD card mounted (a folder of the run, 256 MB free)
                File card = new File(app.getCacheDir(), "sdcard");
                shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(
                        "sd", card, "SD", android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
                org.robolectric.shadows.ShadowStatFs.registerStats(card, 1 << 16, 1 << 16, 1 << 16);
                com.drasano.gallery.utils.sdcard.SDCardReceive.getInstance().register(); // the card's broadcasts, received as dev builds do (MyApplication)
                for (int i = 0; i < Integer.getInteger("start.sdcard.photos", 0); i++) { // -Dstart.sdcard.photos=N: N photos in the card's DCIM
                    File f = new File(card, "DCIM/100MEDIA/PTSC_000" + (i + 1) + ".JPG");
                    f.getParentFile().mkdirs();
                    Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                    b.eraseColor(android.graphics.Color.HSVToColor(new float[] {i * 120f, 1, 1}));
                    try (java.io.OutputStream out = new java.io.FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
                }
            }
            if (!"false".equals(System.getProperty("start.pages"))) pagehost.PageServer.start(); // the web host's stand-in
            if (Boolean.getBoolean("start.online")) { // -Dstart.online=true: the phone's Wi-Fi reaches the internet (validated)
                android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
                android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
                shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
                shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
                shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            }
            if ("true".equals(System.getProperty("start.grant"))) // the user allows every permission that the app asks for
                shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            try {
                String name = System.getProperty("start.activity", "");
                Intent intent = name.isEmpty()
                        ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        : new Intent().setClassName(app, name);
                if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
                // a screen started directly skips the splash, which makes the app's folders (the no-fly-zone update copies into them)
                if (!name.isEmpty()) com.zenlenix.log.LocalFileManager.Companion.getInstanceLazy().ensureDirectories();
                putExtras(intent, System.getProperty("start.extras", ""));
                launch(intent);
                settle();
                for (String step : split(System.getProperty("start.type", ""))) type(step);
                for (String step : split(System.getProperty("start.clicks", ""))) {
                    if (step.startsWith("text:")) click(step); else if (step.contains("=")) type(step); else if (step.contains("@")) touch(step); else if (step.contains("#")) tap(step); else click(step);
                }
                if (drone != null && Boolean.getBoolean("start.unlink")) { // -Dstart.unlink=true: the drone is switched off after the clicks
                    drone.stop();
                    settle();
                }
            } finally {
                report();
                if (drone != null) drone.stop();
            }
        }

        private static List<String> split(String s) {
            List<String> out = new ArrayList<>();
            for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
            return out;
        }

        private static void putExtras(Intent intent, String spec) {
            for (String kv : split(spec)) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
                else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
                else if (v.matches("-?\\d+L")) intent.putExtra(k, Long.parseLong(v.substring(0, v.length() - 1))); // 12L: a long
                else intent.putExtra(k, v);
            }
        }

        /** -Dstart.photos=N: the phone's media store (stand-in) and storage, and N small photos in the app's album. */
        private void photos(int n) throws Exception {
            boolean clip = Boolean.getBoolean("start.clip");
            if (n <= 0 && !clip) return;
            Robolectric.setupContentProvider(device.media.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
            for (File d : new File[] {android.os.Environment.getExternalStorageDirectory(), android.os.Environment.getDataDirectory()})
                org.robolectric.shadows.ShadowStatFs.registerStats(d, 1 << 20, 1 << 20, 1 << 20);
            // the phone's share sheet (the system chooser), which the album's share resolves to
            ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new android.content.IntentFilter(Intent.ACTION_CHOOSER) {{ addCategory(Intent.CATEGORY_DEFAULT); }});
            for (int i = 0; i < n; i++) {
                android.content.ContentValues v = new android.content.ContentValues();
                v.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "photo" + i + ".jpg");
                // -Dstart.photos.dir=Pictures/Screenshots: in that folder instead (the controller's screen captures)
                v.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, System.getProperty("start.photos.dir", com.zenlenix.log.LocalFileManager.getAlbumRelativePath()));
                android.net.Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                if (picked == null) picked = uri;
                Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                b.eraseColor(android.graphics.Color.HSVToColor(new float[] {i * 360f / n, 1, 1}));
                try (java.io.OutputStream out = app.getContentResolver().openOutputStream(uri)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
                // the camera's EXIF (its time of shooting), which makes it a photo of the album's types (the editor takes those)
                try (android.database.Cursor c = app.getContentResolver().query(uri, new String[] {android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                    c.moveToFirst();
                    androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(c.getString(0));
                    exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_DATETIME_ORIGINAL, "2024:05:01 12:00:00");
                    exif.saveAttributes();
                }
            }
            // -Dstart.clip=true: the phone's H.264 codecs and a 12-frame clip in the album, known to the phone's media parser
            if (clip) { GalleryJobsTestKt.phoneCodecs(); GalleryJobsTestKt.albumClip("clip.mp4", 64, 48, 12); }
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent) throws ClassNotFoundException {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            ComponentName cn = intent.getComponent();
            String name = ri == null || ri.activityInfo == null ? (cn == null ? null : cn.getClassName())
                    : ri.activityInfo.targetActivity != null ? ri.activityInfo.targetActivity : ri.activityInfo.name;
            if (name == null) {
                System.out.println("-- started, no activity here to show it: " + intent);
                return;
            }
            System.out.println("-- starting " + name + " " + intent.getExtras());
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> previous = current;
            current = Robolectric.buildActivity(cls, intent);
            if (previous != null) {
                Activity p = previous.get();
                try {
                    previous.pause().stop();
                    p.getWindow().getDecorView().setVisibility(View.INVISIBLE); // as Android hides a stopped one
                    if (p.isFinishing()) previous.destroy(); else below.push(previous);
                } catch (Throwable t) {
                    System.out.println("-- " + p.getClass().getName() + " failed to stop: " + t);
                }
            }
            current.setup();
        }

        /** Runs the clock for start.wait ms in small steps and starts each activity that is asked for. */
        private void settle() throws Exception {
            for (long t = 0; t < waitMs; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(Long.getLong("start.pace", 10)); // -Dstart.pace=100: the clock at real time (for stand-ins that answer in real time)
                if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) { // as the app left its screens when it ended its process
                    System.out.println("-- the app ended its process");
                    return;
                }
                if (current.get().isFinishing() && !below.isEmpty()) { // back to the activity below, as Android shows it
                    System.out.println("-- back to " + below.peek().get().getClass().getName());
                    Activity done = current.get();
                    current.pause().stop().destroy();
                    current = below.pop();
                    current.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                    current.restart();
                    try { shadowOf(current.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent()); } catch (RuntimeException notStartedForResult) { }
                    current.resume();
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) continue;
                if (picked != null && (Intent.ACTION_GET_CONTENT.equals(next.getAction()) || Intent.ACTION_PICK.equals(next.getAction()))) {
                    System.out.println("-- picked " + picked); // the user picks the first photo that start.photos made
                    shadowOf(current.get()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(picked));
                    continue;
                }
                if (Intent.ACTION_CREATE_DOCUMENT.equals(next.getAction()) || Intent.ACTION_OPEN_DOCUMENT.equals(next.getAction())) {
                    document(next);
                    continue;
                }
                if (!follow || followed >= MAX_FOLLOW) {
                    System.out.println("-- started, not followed: " + next + " " + next.getExtras());
                    continue;
                }
                followed++;
                launch(next);
                t = 0;
            }
            // (start.droneon) the screen settled: the stand-in's link and the controller's report come, then the screen hears of the link
            if (drone == null && !droneOn.isEmpty() && current.get().getClass().getName().endsWith(droneOn) && (drone = switchOnDrone()) != null) {
                for (int i = 0; i < 100 && unnamed.RemoteControllerManager.getInfo() == null; i++) Thread.sleep(50);
                settle();
            }
        }

        /** The document pickers: the document created goes to a file of the run beside the PNG, under the name the app gives it. */
        private void document(Intent next) {
            boolean create = Intent.ACTION_CREATE_DOCUMENT.equals(next.getAction());
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            File file = create ? new File(png.getParentFile(), next.getStringExtra(Intent.EXTRA_TITLE))
                    : document != null ? document : new File(System.getProperty("start.document", ""));
            if (create) document = file;
            System.out.println("-- " + (create ? "created " : "opened ") + file + (create || file.isFile() ? "" : ": no such file, the picker closed"));
            if (!create && !file.isFile()) {
                shadowOf(current.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
                return;
            }
            android.net.Uri uri = android.net.Uri.parse("content://documents/" + android.net.Uri.encode(file.getName()));
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(uri, () -> { try { return new FileOutputStream(file); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); } });
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> { try { return new java.io.FileInputStream(file); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); } });
            shadowOf(current.get()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(uri));
        }

        private View find(String idName) {
            Resources res = app.getResources();
            if (idName.startsWith("text:")) { // the shown view whose text is those words, in the top window first
                List<View> roots = roots();
                for (int i = roots.size() - 1; i >= 0; i--) {
                    View v = findByText(roots.get(i), idName.substring(5));
                    if (v != null) return v;
                }
                return null;
            }
            // parent/child: the child inside the shown parent (where two views share an id).
            int slash = idName.indexOf('/');
            View parent = slash > 0 ? find(idName.substring(0, slash)) : null;
            if (parent != null) return parent.findViewById(res.getIdentifier(idName.substring(slash + 1), "id", app.getPackageName()));
            int id = res.getIdentifier(idName, "id", app.getPackageName());
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = id != 0 ? roots.get(i).findViewById(id) : null;
                if (v == null) v = findByName(roots.get(i), idName);
                if (v != null && v.isShown()) return v;
            }
            return null;
        }

        private View findByName(View v, String idName) {
            if (idName.equals(idName(v))) return v;
            if (v instanceof ViewGroup g) {
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = findByName(g.getChildAt(i), idName);
                    if (f != null) return f;
                }
            }
            return null;
        }

        private View findByText(View v, String text) {
            if (v instanceof TextView t && v.isShown() && text.equals(t.getText().toString())) return v;
            if (v instanceof ViewGroup g) {
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = findByText(g.getChildAt(i), text);
                    if (f != null) return f;
                }
            }
            return null;
        }

        private void click(String idName) throws Exception {
            View v = find(idName);
            System.out.println("-- click " + idName + (v == null ? ": no such view shown" : ""));
            if (v == null) return;
            v.performClick();
            for (View r : roots()) surfaces(r);
            settle();
        }

        /** Robolectric hands no TextureView a surface: each shown one gets a SurfaceTexture, once, as the screen gives it one. */
        private void surfaces(View v) {
            if (v instanceof android.view.TextureView tv && !tv.isAvailable() && tv.isShown() && tv.getSurfaceTextureListener() != null && surfaced.add(tv))
                tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), tv.getWidth(), tv.getHeight());
            if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) surfaces(g.getChildAt(i));
        }

        /** listIdName#N: a touch (down, then up) on the list's item at adapter position N, as a finger taps a tile. */
        private void tap(String step) throws Exception {
            String[] in = step.split("[#~]");
            View list = find(in[0]);
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = list instanceof androidx.recyclerview.widget.RecyclerView r
                    ? r.findViewHolderForAdapterPosition(Integer.parseInt(in[1])) : null;
            System.out.println("-- tap " + step + (h == null ? ": no such item shown" : ""));
            if (h == null) return;
            long t = android.os.SystemClock.uptimeMillis();
            h.itemView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            if (in.length > 2) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(in[2]))); // #N~ms: held ms, a long touch
            h.itemView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis() + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            settle();
        }

        /**
         * idName@x:y: a finger's tap at that point of the view (x, y: fractions of its width and height);
         * idName@x:y>x2:y2: a drag from the one point to the other (moves 100 ms apart), as a finger draws a box.
         */
        private void touch(String step) throws Exception {
            String[] in = step.split("[@>]");
            View v = find(in[0]);
            System.out.println("-- touch " + step + (v == null ? ": no such view shown" : ""));
            if (v == null) return;
            float[][] p = new float[in.length - 1][];
            for (int i = 1; i < in.length; i++) {
                String[] xy = in[i].split(":");
                p[i - 1] = new float[] {Float.parseFloat(xy[0]) * v.getWidth(), Float.parseFloat(xy[1]) * v.getHeight()};
            }
            float[] a = p[0], b = p[p.length - 1];
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, a[0], a[1], 0));
            for (int i = 1; p.length > 1 && i <= 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                        a[0] + (b[0] - a[0]) * i / 4, a[1] + (b[1] - a[1]) * i / 4, 0));
            }
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis() + 50, android.view.MotionEvent.ACTION_UP, b[0], b[1], 0));
            settle();
        }

        private void type(String step) throws Exception {
            int eq = step.indexOf('=');
            String idName = step.substring(0, eq);
            View v = find(idName);
            System.out.println("-- type into " + idName + (v instanceof TextView ? "" : ": no such text field shown"));
            if (!(v instanceof TextView)) return;
            ((TextView) v).setText(step.substring(eq + 1));
            settle();
        }

        /** The windows shown, bottom first: the activity's decor view, then dialogs and pop-ups. */
        private List<View> roots() {
            List<View> out = new ArrayList<>();
            WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
            for (String n : wmg.getViewRootNames()) {
                View v = wmg.getRootView(n);
                if (v != null && v.isShown()) out.add(v);
            }
            if (out.isEmpty() && current != null) out.add(current.get().getWindow().getDecorView());
            return out;
        }

        private String idName(View v) {
            if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // none, or generated
            try {
                return app.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private void printViews(View v, int depth) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = idName(v);
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            if (id != null || (text != null && text.length() > 0)) {
                System.out.println("  ".repeat(depth) + (id == null ? "-" : id) + "  " + v.getClass().getSimpleName()
                        + (text == null ? "" : "  \"" + text.toString().replace("\n", "\\n") + "\""));
            }
            if (v instanceof android.webkit.WebView w) {
                System.out.println("  ".repeat(depth) + "WebView loaded " + shadowOf(w).getLastLoadedUrl());
            }
            if (v instanceof ViewGroup g) {
                for (int i = 0; i < g.getChildCount(); i++) printViews(g.getChildAt(i), depth + 1);
            }
        }

        private void report() throws Exception {
            Activity a = current == null ? null : current.get();
            System.out.println("== Activity shown: " + (a == null ? "none" : a.getClass().getName()
                    + (a.isFinishing() ? " (finishing)" : "")));
            List<View> roots = roots();
            System.out.println("== Views:");
            for (View r : roots) {
                System.out.println(" [window " + r.getClass().getSimpleName() + " " + r.getWidth() + "x" + r.getHeight() + "]");
                printViews(r, 1);
            }
            if (ShadowToast.getLatestToast() != null) System.out.println("== Last toast: " + ShadowToast.getTextOfLatestToast());
            if (!System.getProperty("start.freeRamMb", "").isEmpty()) System.out.println("== Decoder benchmark score: " + unnamed.FlightSettings.getBenchmarkScore());
            if (a instanceof androidx.activity.ComponentActivity && a.findViewById(com.torrelin.atom.R.id.glSurfaceView) != null) { // the live view: its player and the rendered picture's place
                androidx.lifecycle.ViewModelProvider vm = new androidx.lifecycle.ViewModelProvider((androidx.activity.ComponentActivity) a);
                System.out.println("== Live view: " + vm.get(unnamed.VideoViewModel.class).player + ", rendered at " + vm.get(unnamed.CameraViewModel.class).getPreviewSize().getValue() + ", decoding " + vm.get(unnamed.CameraViewModel.class).getDecodeEnabled().getValue());
            }
            System.out.println("== Stand-ins' log:");
            for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
                if (l.tag != null && (l.tag.startsWith("Stub") || l.tag.startsWith("Apm"))) {
                    System.out.println("  " + "??VDIWEA".charAt(Math.min(l.type, 7)) + "/" + l.tag + ": " + l.msg
                            + (l.throwable == null ? "" : " " + l.throwable));
                }
            }
            if (roots.isEmpty()) return;
            View base = roots.get(0);
            int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            for (View r : roots) {
                Rect at = new Rect(); // where the window manager puts the window: its gravity and offsets
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
                Gravity.apply(lp.gravity, r.getWidth(), r.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                r.draw(canvas);
                canvas.restore();
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            if (png.getParentFile() != null) png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screen: " + png.getPath() + " (" + w + "x" + h + ")");
        }
    }
}
