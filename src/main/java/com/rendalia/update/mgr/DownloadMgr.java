/*
 * Downloads files over HTTP into local paths, checks each against an expected MD5, and reports
 * progress to listeners. The singleton from shared() keeps one DownloadTask per key in
 * mDownloadTasks and submits it to mExecutor, and the task's run() picks the plain or the
 * resumable path. Task events pass through mInnerCallback, which posts them to the main looper and
 * sends them first to the per-task listeners in mCallbacks, then to the type listeners in
 * mTypedCallbacks. onPostProcess is the one event handled differently: it runs on the download
 * thread and can turn a verified download into a failure. init must be called before tasks run,
 * because they read the static mContext.
 */
package com.rendalia.update.mgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.rendalia.update.protocol.PackageInfo;
import com.rendalia.util.FileUtil;
import com.rendalia.util.HandlerExecutor;
import com.rendalia.util.IOUtil;
import com.rendalia.util.Initializable;
import com.rendalia.util.Md5;
import com.rendalia.util.NetworkUtil;
import com.rendalia.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Initializable, so init(Context) stores the context and getName() reports TAG as its
 * name.
 */
public class DownloadMgr implements Initializable {

    /**
     * Gates only the verbose logs (connect, response code and each progress chunk); info and
     * warning logs are written regardless.
     */
    public static boolean DEBUG = true;

    /**
     * getState(key) returns STATE_NOT_EXIST only when no task is mapped to the key, either never
     * created or already removed after its final callbacks. A task otherwise moves CREATED,
     * STARTED, DOWNLOAD, FINISHED in that order.
     */
    public static final int STATE_NOT_EXIST = -1;
    public static final int STATE_CREATED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_DOWNLOAD = 2;
    public static final int STATE_FINISHED = 3;

    static final String TAG = "DownloadMgr";
    /**
     * Static and set only by init; each task reads it at the start of its run for the connectivity
     * check.
     */
    static Context mContext;

    static DownloadMgr sDownloadMgr;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static DownloadMgr shared() {
        if (sDownloadMgr == null) {
            sDownloadMgr = new DownloadMgr();
        }
        return sDownloadMgr;
    }

    @Override
    public void init(Context ctx) {
        mContext = ctx;
        // Turns off HttpURLConnection connection reuse for the whole process, which matches the
        // "Connection: close" header every request sends.
        System.setProperty("http.keepAlive", "false");
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * The immutable description of one download. key deduplicates tasks in the manager, type
     * selects the type listeners, md5 decides success, length is used only by the resumable path,
     * and tag is carried along for listeners.
     */
    public static class DownloadItem {
        public final String key;
        public final int type;
        public final String localPath;
        public final String url;
        public final String md5;
        public final long length;
        public final boolean resumable;

        public final Object tag;

        /**
         * Stays false unless the run gets past both the cached-file check and the connectivity
         * check, so listeners can tell a file that was already present from a real transfer.
         */
        private boolean network = false;

        public DownloadItem(String key, int type, String localPath, String url, String md5, long length, boolean resumable, Object tag) {
            super();
            this.key = key;
            this.type = type;
            this.localPath = localPath;
            this.url = url;
            this.md5 = md5;
            this.length = length;
            this.resumable = resumable;
            this.tag = tag;
        }

        /**
         * resumable comes before length here, unlike the primary constructor, and tag is always
         * null.
         */
        public DownloadItem(String key, int type, String localPath, String url, String md5, boolean resumable, long length) {
            this(key, type, localPath, url, md5, length, resumable, null);
        }

        public DownloadItem(String key, int type, String localPath, PackageInfo pi, boolean resumable, Object tag) {
            this(key, type, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), resumable, tag);
        }

        /**
         * Same argument order as the constructor above, with url, md5 and length taken from the
         * PackageInfo.
         */
        public DownloadItem(String key, int type, String localPath, boolean resumable, PackageInfo pi) {
            this(key, type, localPath, pi.getUrl(), pi.getMd5(), resumable, pi.getLength());
        }

        public boolean isNetwork() {
            return network;
        }

        void setNetwork(boolean network) {
            this.network = network;
        }

        @Override
        public String toString() {
            return "DownloadItem [key=" + key + ", type=" + type + ", localPath=" + localPath + ", url=" + url + ", md5=" + md5
                    + ", length=" + length + "]";
        }

    }

    /**
     * A DownloadItem that also holds its own mutable run state and runs itself. The synchronized
     * methods guard state, thread and progress against cancel and getState called from other
     * threads.
     */
    static class DownloadTask extends DownloadItem implements Runnable {

        public int state = STATE_CREATED;
        public long progress = 0;
        public boolean success = false;
        public String msg = "";

        /**
         * Non-null only between onStart and onFinished. It lets cancel interrupt the worker and
         * makes a second concurrent run of the same task stop at onStart.
         */
        Thread thread;

        /**
         * download() always passes the manager's mInnerCallback, so every event goes through the
         * main-looper fan-out.
         */
        final Callback callback;

        public DownloadTask(String key, int type, String localPath, String url, String md5, long length, boolean resumable, Object tag, Callback callback) {
            super(key, type, localPath, url, md5, length, resumable, tag);

            this.callback = callback;

            // Called from the constructor, but mInnerCallback only posts the event. A listener
            // that download() registers right after construction can therefore still receive
            // onCreate when the main looper runs that post after the registration.
            callback.onCreate(this);
            Log.i(TAG, "onCreate:" + url + " localPath:" + localPath);
        }

        public DownloadTask(String key, int type, String localPath, PackageInfo pi, boolean resumable, Object tag, Callback callback) {
            this(key, type, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), resumable, tag, callback);
        }

        /*
         * 执行线程.
         */
        @Override
        public void run() {
            // The resumable flag fixed at construction picks the path. Both paths follow the same
            // sequence: onStart, onDownload, transfer, then onFinished.
            if (!resumable) {
                runNormal();
                return;
            }
            runResumable();
        }

        /**
         * 直接在localPath下载。不能续传
         */
        public void runNormal() {
            // Lowers the priority of the executor thread for the whole run, which keeps download
            // work behind foreground threads.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            Context ctx = mContext;

            if (!onStart()) { // 线程已经开启了
                return;
            }

            long start = System.currentTimeMillis();
            boolean suc = false;
            String msg = "";
            boolean cancelled = false;

            // Called before the cached-file check, so listeners see STATE_DOWNLOAD even when
            // nothing is fetched.
            onDownload();

            HttpURLConnection conn = null;
            try {
                File file = new File(localPath);
                File parent = file.getParentFile();
                parent.mkdirs();

                //直接将文件置位成功
                if (file.exists() && StringUtil.equalsIgnoreCase(md5, Md5.md5(file))) {
                    suc = true;
                    return;
                }

                // A failure here is reported as not cancelled, with the unavailable message.
                if (!NetworkUtil.checkNetAvailable(ctx)) {
                    msg = "download_error_network_unavailable";
                    return;
                }

                setNetwork(true);

                // Both timeouts are 60 seconds. A timeout raises SocketTimeoutException, which the
                // catch below counts as a failure, not as a cancellation.
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", "Java/Android");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Http-version", "HTTP/1.1");
                conn.setRequestProperty("Cache-Control", "no-transform");
                conn.connect();
                if (DEBUG) {
                    Log.d(TAG, "connect:" + url + " localPath:" + localPath);
                }
                int responseCode = conn.getResponseCode();
                if (DEBUG) {
                    Log.d(TAG, "getResponseCode:" + url + " localPath:" + localPath + " responseCode:" + responseCode);
                }
                // Only 200 is accepted on this path. A 206 or any other code falls to the
                // unavailable message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = new BufferedInputStream(conn.getInputStream());
                    // Opened without append, so any previous content at localPath is truncated
                    // before the new bytes are written.
                    FileOutputStream fos = new FileOutputStream(file);

                    long progress = 0;
                    byte[] buffer = new byte[8192];
                    int readBytes = 0;
                    try {
                        // A read of -1 (end of stream) ends the loop, and so would a read of 0.
                        // The interrupt is checked before each write, so a cancel takes effect at
                        // most one chunk late, or sooner if the blocked read itself is
                        // interrupted.
                        while ((readBytes = is.read(buffer)) > 0) {
                            // Thread.interrupted() also clears the flag. The catch below therefore
                            // relies on the cancelled variable, not on the flag, once the loop has
                            // seen the interrupt.
                            if (Thread.interrupted()) {
                                cancelled = true;
                                break;
                            }
                            try {
                                fos.write(buffer, 0, readBytes);
                            } catch (Exception e) {
                                msg = "download_error_storage_full";
                                throw e;
                            }

                            // Counts the bytes of this transfer. Reads of 8192, 8192 and 100 bytes
                            // report 8192, 16384 and then 16484.
                            progress += readBytes;
                            onProgress(progress);
                        }
                    } finally {
                        IOUtil.closeQuietly(fos);
                        IOUtil.closeQuietly(is);
                    }

                    // A verified file succeeds even if the loop was cancelled. On a mismatch the
                    // file stays on disk, and a cancelled run leaves msg empty, so only
                    // uncancelled mismatches are called poor network.
                    if (file.exists() && StringUtil.equalsIgnoreCase(md5, Md5.md5(file))) {
                        suc = true;
                        return;
                    } else if (!cancelled) {
                        msg = "download_error_network_poor";
                    }
                } else {
                    msg = "download_error_network_unavailable";
                }
            } catch (Exception e) {
                Log.w(TAG, e);
                suc = false;
                // SocketTimeoutException is a subclass of InterruptedIOException, so it is
                // excluded explicitly. Only a real interrupt, the earlier cancelled flag or a
                // still-pending interrupt counts as a cancellation.
                if (cancelled || Thread.interrupted()
                        || (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException))) {
                    cancelled = true;
                }

                // Keeps a message set before the throw, such as storage_full, and uses the
                // unavailable message for every other exception.
                if (StringUtil.isEmpty(msg)) {
                    msg = "download_error_network_unavailable";
                }
            } finally {
                Log.i(TAG,
                        "run:" + (System.currentTimeMillis() - start) + "ms url:" + url + " localPath:" + localPath);

                // Every path after a successful onStart ends here, so each run reports exactly one
                // outcome. The post-processing inside onFinished runs before the connection is
                // released.
                onFinished(suc, cancelled, msg);

                disconnect(conn);
                conn = null;
            }
        }

        /**
         * 在localPath下载，已有的部分文件从其末尾续传；校验失败时删除文件。
         */
        public void runResumable() {
            // Unlike runNormal, this path keeps a partial file between runs. A file left by an
            // exception is resumed with a Range request, while a file that fails verification is
            // deleted.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            Context ctx = mContext;

            if (!onStart()) { // 线程已经开启了
                return;
            }

            long start = System.currentTimeMillis();
            boolean suc = false;
            String msg = "";
            boolean cancelled = false;

            onDownload();

            HttpURLConnection conn = null;
            try {
                File file = new File(localPath);
                File parent = file.getParentFile();
                parent.mkdirs();

                //直接将文件置位成功
                if (file.exists() && StringUtil.equalsIgnoreCase(md5, Md5.md5(file))) {
                    suc = true;
                    return;
                }

                if (!NetworkUtil.checkNetAvailable(ctx)) {
                    msg = "download_error_network_unavailable";
                    return;
                }

                setNetwork(true);

                // Resume point. If a previous run threw after writing 4096 bytes, offset is 4096.
                long offset = file.exists() ? file.length() : 0;
                // A file that already has the full expected length but failed the MD5 check above
                // cannot be completed by appending. With length 10000 and a file of 10000 bytes,
                // it is deleted and the request starts from 0. length 0 or less skips this check.
                if (file.exists() && length > 0 && file.length() >= length) { // 续传前先删除不小于要求长度的文件
                    FileUtil.delete(file);
                    offset = 0;
                }

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", "Java/Android");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Http-version", "HTTP/1.1");
                conn.setRequestProperty("Cache-Control", "no-transform");
                if (offset > 0) {
                    // For offset 4096 this sends "bytes=4096-", which asks for the rest of the
                    // file.
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                conn.connect();
                if (DEBUG) {
                    Log.d(TAG, "connect:" + url + " localPath:" + localPath);
                }
                int responseCode = conn.getResponseCode();
                if (DEBUG) {
                    Log.d(TAG, "getResponseCode:" + url + " localPath:" + localPath + " responseCode:" + responseCode);
                }
                if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)) {
                    // 服务器忽略Range时返回完整内容，需从头写入
                    boolean append = offset > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL;
                    // With offset 4096, a 206 appends and progress starts at 4096. A 200 truncates
                    // the file and counts from 0, so progress always equals the bytes now in the
                    // file.
                    InputStream is = new BufferedInputStream(conn.getInputStream());
                    FileOutputStream fos = new FileOutputStream(file, append);

                    long progress = append ? offset : 0;
                    byte[] buffer = new byte[8192];
                    int readBytes = 0;
                    try {
                        while ((readBytes = is.read(buffer)) > 0) {
                            if (Thread.interrupted()) {
                                cancelled = true;
                                break;
                            }
                            try {
                                fos.write(buffer, 0, readBytes);
                            } catch (Exception e) {
                                msg = "download_error_storage_full";
                                throw e;
                            }

                            progress += readBytes;
                            onProgress(progress);
                        }
                    } finally {
                        IOUtil.closeQuietly(fos);
                        IOUtil.closeQuietly(is);
                    }

                    // Deleting on a mismatch, cancelled runs included, means the next attempt
                    // starts from 0. Exceptions skip this branch, which leaves the partial file
                    // for a later resume.
                    if (file.exists() && StringUtil.equalsIgnoreCase(md5, Md5.md5(file))) {
                        suc = true;
                        return;
                    } else if (file.exists()) {
                        FileUtil.delete(file);
                    }

                    // A cancelled run keeps msg empty. An uncancelled mismatch is reported as poor
                    // network after the file has been deleted.
                    if (!cancelled) {
                        msg = "download_error_network_poor";
                    }
                } else {
                    msg = "download_error_network_unavailable";
                }
            } catch (Exception e) {
                Log.w(TAG, e);
                suc = false;
                if (cancelled || Thread.interrupted()
                        || (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException))) {
                    cancelled = true;
                }

                if (StringUtil.isEmpty(msg)) {
                    msg = "download_error_network_unavailable";
                }
            } finally {
                Log.i(TAG,
                        "run:" + (System.currentTimeMillis() - start) + "ms url:" + url + " localPath:" + localPath);

                onFinished(suc, cancelled, msg);

                disconnect(conn);
                conn = null;
            }
        }

        /**
         * Shared by both paths. It accepts the null connection left when the run ends before
         * connecting, and it swallows any Throwable so that cleanup cannot mask the outcome
         * already reported.
         */
        static void disconnect(HttpURLConnection conn) {
            if (conn == null) {
                return;
            }
            try {
                conn.disconnect();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        synchronized int getState() {
            return state;
        }

        synchronized void setState(int state) {
            this.state = state;
        }

        /**
         * Binds the task to the calling thread. Returns false and fires nothing when a thread is
         * already bound, so the caller returns without touching the file.
         */
        synchronized boolean onStart() {
            boolean suc = true;
            Log.i(TAG, "onStart:" + url + " localPath:" + localPath);

            if (thread != null) {
                suc = false;
            } else {
                thread = Thread.currentThread();
                state = STATE_STARTED;
                callback.onStart(this);
            }
            return suc;
        }

        /**
         * Sets STATE_DOWNLOAD and notifies while holding the task lock. mInnerCallback only posts,
         * so the lock is held briefly.
         */
        synchronized void onDownload() {
            Log.i(TAG, "onDownload:" + url + " localPath:" + localPath);
            state = STATE_DOWNLOAD;
            callback.onDownload(this);
        }

        /**
         * Called once per written chunk. progress is stored under the task lock before the event
         * is posted, so getProgress can read the latest value before listeners do.
         */
        synchronized void onProgress(long progress) {
            if (DEBUG) {
                Log.d(TAG, "onProgress:" + progress + " url:" + url + " localPath:" + localPath);
            }
            this.progress = progress;
            callback.onProgress(this, progress);
        }

        /**
         * Clears thread and sets the final fields under the lock, then invokes callbacks outside
         * it. From this point cancel() returns false, even though the task stays in the map until
         * the main looper has delivered the outcome.
         */
        void onFinished(boolean suc, boolean cancelled, String msg) {
            Log.i(TAG, "onFinished:" + suc + " cancelled:" + cancelled + " msg:" + msg + " url:" + url + " localPath:" + localPath);
            synchronized (this) {
                thread = null;
                state = STATE_FINISHED;
                success = suc;
                this.msg = msg;
            }

            if (suc) {
                boolean postProcess = false;
                try {
                    // Runs synchronously on this download thread. An exception from the
                    // post-processing step counts the same as returning false.
                    postProcess = callback.onPostProcess(this);
                } catch (Exception e) {
                }
                if (postProcess) {
                    callback.onSuccess(this);
                } else {
                    // 后处理未通过
                    callback.onFailed(this, cancelled, msg);
                }
            } else {
                callback.onFailed(this, cancelled, msg);
            }

        }

        /**
         * Returns true only while a run is bound to a thread. The interrupt is noticed at the next
         * chunk boundary or by interruptible I/O, and the outcome then arrives through onFailed
         * with cancelled true.
         */
        synchronized boolean cancel() {
            if (thread == null) {
                return false;
            }

            thread.interrupt();
            return true;
        }
    }

    /**
     * Maps key to the live task so that repeated download() calls share one task. Entries are
     * added under the manager lock and removed on the main looper after onSuccess or onFailed has
     * been dispatched.
     */
    final HashMap<String, DownloadTask> mDownloadTasks = new HashMap<>();

    /**
     * Type listeners that receive events for every task of their type and are the only listeners
     * asked for onPostProcess. Entries stay in the array once created, even when empty.
     */
    @SuppressLint("UseSparseArrays")
    final SparseArray<List<Callback>> mTypedCallbacks = new SparseArray<List<Callback>>();
    /**
     * Per-task listeners, keyed by the task object. The inner callback looks them up by
     * DownloadItem, which works because the item it receives is that same task.
     */
    final HashMap<DownloadTask, List<Callback>> mCallbacks = new HashMap<DownloadTask, List<Callback>>();

    /**
     * All events except onPostProcess are delivered on the main thread through this handler.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * download() submits each new task here, and run() then executes on whatever thread the
     * executor provides.
     */
    final HandlerExecutor mExecutor = new HandlerExecutor(TAG, 5, 10);

    /**
     * Type 0 is rejected. The download overloads without a type pass 0, so their tasks never reach
     * any type listener and skip post-processing. Registering the same callback twice has no
     * effect.
     */
    public synchronized void register(int type, Callback callback) {
        if (type == 0 || callback == null) {
            return;
        }

        List<Callback> cs = mTypedCallbacks.get(type);
        if (cs == null) {
            cs = new ArrayList<Callback>();
            mTypedCallbacks.put(type, cs);
        }

        if (!cs.contains(callback)) {
            cs.add(callback);
        }
    }

    public synchronized void unregister(int type, Callback callback) {
        if (type == 0 || callback == null) {
            return;
        }

        List<Callback> cs = mTypedCallbacks.get(type);
        if (cs != null && cs.contains(callback)) {
            cs.remove(callback);
        }
    }

    /**
     * Attaches a listener to one task. download() uses it for both new and existing keys, and the
     * entry is dropped after the final event.
     */
    synchronized void register(DownloadTask task, Callback callback) {
        if (task == null || callback == null) {
            return;
        }

        List<Callback> cs = mCallbacks.get(task);
        if (cs == null) {
            cs = new ArrayList<>();
            mCallbacks.put(task, cs);
        }

        if (!cs.contains(callback)) {
            cs.add(callback);
        }
    }

    synchronized void unregister(DownloadTask task, Callback callback) {
        if (task == null || callback == null) {
            return;
        }

        List<Callback> cs = mCallbacks.get(task);
        if (cs != null && cs.contains(callback)) {
            cs.remove(callback);
        }
    }

    /**
     * Receives every event of every task and fans it out on the main looper: first to that task's
     * own listeners, then to the listeners of its type.
     */
    final Callback mInnerCallback = new Callback() {

        @Override
        public void onCreate(final DownloadItem item) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Runs on the main looper, not under the manager lock. The helper copies the
                    // list before iterating over it.
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnCreate(cs, item);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnCreate(cs, item);
                }
            });
        }

        @Override
        public void onStart(final DownloadItem item) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnStart(cs, item);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnStart(cs, item);
                }
            });
        }

        @Override
        public void onDownload(final DownloadItem item) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnDownload(cs, item);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnDownload(cs, item);
                }
            });
        }

        @Override
        public void onProgress(final DownloadItem item, final long progress) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnProgress(cs, item, progress);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnProgress(cs, item, progress);
                }
            });
        }

        // Not posted, so it blocks the download thread until every type listener has answered. The
        // list is copied under the manager lock, so register or unregister calls made meanwhile do
        // not affect this iteration.
        @Override
        public boolean onPostProcess(final DownloadItem item) {
            List<Callback> cs;
            synchronized (DownloadMgr.this) {
                cs = mTypedCallbacks.get(item.type);
                cs = cs == null ? null : new ArrayList<Callback>(cs);
            }
            return listCallbackOnPostProcess(cs, item);
        }

        @Override
        public void onSuccess(final DownloadItem item) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnSuccess(cs, item);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnSuccess(cs, item);

                    // Removed only after both listener groups have run, so getState(key) reports
                    // FINISHED during dispatch and NOT_EXIST afterwards. A later download() with
                    // the same key then starts a fresh task.
                    synchronized (DownloadMgr.this) {
                        mDownloadTasks.remove(item.key);
                        mCallbacks.remove(item);
                    }
                }
            });
        }

        @Override
        public void onFailed(final DownloadItem item, final boolean cancelled, final String msg) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    List<Callback> cs = mCallbacks.get(item);
                    listCallbackOnFailed(cs, item, cancelled, msg);

                    cs = mTypedCallbacks.get(item.type);
                    listCallbackOnFailed(cs, item, cancelled, msg);

                    synchronized (DownloadMgr.this) {
                        mDownloadTasks.remove(item.key);
                        mCallbacks.remove(item);
                    }
                }
            });
        }
    };

    /**
     * When the key is already in progress, only the callback is attached and every other argument
     * is ignored. Otherwise the task is created, mapped, given the callback and submitted, all
     * under the manager lock.
     */
    public synchronized void download(String key, int type, String localPath, String url, String md5, long length, boolean resumable, Object tag, Callback callback) {
        if (mDownloadTasks.containsKey(key)) {
            register(mDownloadTasks.get(key), callback);
        } else {
            DownloadTask task = new DownloadTask(key, type, localPath, url, md5, length, resumable, tag, mInnerCallback);
            mDownloadTasks.put(key, task);

            register(task, callback);

            mExecutor.submit(task);
        }
    }


    /**
     * Non-resumable download. The overloads without a type use type 0, which keeps type listeners
     * out entirely.
     */
    public synchronized void download(String key, int type, String localPath, PackageInfo pi, Object tag, Callback callback) {
        download(key, type, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), false, tag, callback);
    }

    public synchronized void download(String key, String localPath, PackageInfo pi, Object tag, Callback callback) {
        download(key, 0, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), false, tag, callback);
    }

    public synchronized void download(String key, int type, String localPath, PackageInfo pi, boolean resumable, Object tag, Callback callback) {
        download(key, type, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), resumable, tag, callback);
    }

    public synchronized void download(String key, String localPath, PackageInfo pi, boolean resumable, Object tag, Callback callback) {
        download(key, 0, localPath, pi.getUrl(), pi.getMd5(), pi.getLength(), resumable, tag, callback);
    }

    /**
     * Decided by the MD5 alone; url and length do not affect the result. An empty md5, a missing
     * file or any exception gives false.
     */
    public boolean isDownloaded(String localPath, String url, String md5, long length) {
        boolean suc = false;
        try {
            File file = new File(localPath);
            if (!StringUtil.isEmpty(md5) && file.exists() && StringUtil.equalsIgnoreCase(md5, Md5.md5(file))) {
                suc = true;
            }
        } catch (Exception e) {
        }

        return suc;
    }

    public boolean isDownloaded(String localPath, PackageInfo pi) {
        return pi == null ? false : isDownloaded(localPath, pi.getUrl(), pi.getMd5(), pi.getLength());
    }

    /**
     * False when no task is mapped to the key or the task is not running on a thread yet.
     */
    public synchronized boolean cancel(String key) {
        Log.i(TAG, "cancel:" + key);
        DownloadTask task = mDownloadTasks.get(key);
        return task == null ? false : task.cancel();
    }

    public synchronized int getState(String key) {
        DownloadTask task = mDownloadTasks.get(key);
        return task == null ? STATE_NOT_EXIST : task.getState();
    }

    /**
     * Returns 0 for unknown or already removed keys. For a resumed download, the value includes
     * the offset already on disk.
     */
    public synchronized long getProgress(String key) {
        DownloadTask task = mDownloadTasks.get(key);
        return task == null ? 0 : task.progress;
    }

    /**
     * This and the other notify helpers iterate over a copy, so a listener may unregister during
     * dispatch. They skip null entries and catch each listener's exception so the remaining
     * listeners still run.
     */
    static void listCallbackOnCreate(List<Callback> cs, DownloadItem item) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }

            try {
                c.onCreate(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void listCallbackOnStart(List<Callback> cs, DownloadItem item) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }

            try {
                c.onStart(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void listCallbackOnDownload(List<Callback> cs, DownloadItem item) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }

            try {
                c.onDownload(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void listCallbackOnProgress(List<Callback> cs, DownloadItem item, long progress) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }

            try {
                c.onProgress(item, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller has already passed a copy, so this iterates directly. It stops at the first false
     * or exception, which means later listeners are not asked. A null list or a list of only nulls
     * yields true.
     */
    static boolean listCallbackOnPostProcess(List<Callback> cs, DownloadItem item) {
        boolean result = true;
        if (cs == null) {
            return result;
        }

        Iterator<Callback> iterator = cs.iterator();
        while (iterator.hasNext()) {
            Callback c = iterator.next();
            if (c == null) {
                continue;
            }
            long start = System.currentTimeMillis();
            try {
                if (!c.onPostProcess(item)) {
                    result = false;
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                return result;
            } finally {
                Log.d(TAG, c.getClass().getName() + ":onPostProcess:" + (System.currentTimeMillis() - start) + "ms");
            }
        }
        return result;
    }

    /**
     * Logs how long each listener took, which shows slow work done on the main thread.
     */
    static void listCallbackOnSuccess(List<Callback> cs, DownloadItem item) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }
            long start = System.currentTimeMillis();
            try {
                c.onSuccess(item);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.d(TAG, c.getClass().getName() + ":onSuccess:" + (System.currentTimeMillis() - start) + "ms");
            }
        }
    }

    static void listCallbackOnFailed(List<Callback> cs, DownloadItem item, boolean cancelled, String msg) {
        if (cs == null) {
            return;
        }

        for (Callback c : new ArrayList<Callback>(cs)) {
            if (c == null) {
                continue;
            }

            long start = System.currentTimeMillis();
            try {
                c.onFailed(item, cancelled, msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.d(TAG, c.getClass().getName() + ":onFailed:" + (System.currentTimeMillis() - start) + "ms");
            }
        }
    }

    /**
     * Every hook defaults to doing nothing, so subclasses override only the events they need.
     * onPostProcess is called on the download thread; all other hooks arrive on the main looper.
     */
    public static abstract class Callback {

        public void onCreate(DownloadItem item) {
            // do nothing
        }

        public void onStart(DownloadItem item) {
            // do nothing
        }

        public void onDownload(DownloadItem item) {
            // do nothing
        }


        public void onProgress(DownloadItem item, long progress) {
            // do nothing
        }

        /**
         * Returning false, or throwing, turns a verified download into onFailed. The default
         * approves.
         */
        public boolean onPostProcess(DownloadItem item) {
            return true;
        }

        public void onSuccess(DownloadItem item) {
            // do nothing
        }

        public void onFailed(DownloadItem item, boolean cancelled, String msg) {
            // do nothing
        }

    }

}
