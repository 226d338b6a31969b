package com.bralevia.filesystemwrapper;

import android.os.FileObserver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple File Observer to enable multiple listeners
 */
public class AdvancedFileObserver {

    // Private:
    private static ArrayList<FileObserver> mObservers = new ArrayList<>();
    private static HashMap<String, ArrayList<FileObserverListener>> mListeners = new HashMap<>();

    // Observer Flags:
    private final static int FLAGS = FileObserver.CREATE
                                   | FileObserver.DELETE
                                   | FileObserver.DELETE_SELF
                                   | FileObserver.CLOSE_WRITE
                                   | FileObserver.MOVED_TO
                                   | FileObserver.MOVED_FROM
                                   | FileObserver.MODIFY;

    /**
     * Adds a file observer for a given path. Call this method to receive notifications
     * when changes to the directory hierarchy under the given path occur.
     * @param path string containing the path for which to receive notifications
     * @param listener  listener widget to receive callback when changes occur
     * @return true the listener has been registered for the path
     *              false the listener was already registered for the path
     */
    public static boolean addFileObserver(final String path, FileObserverListener listener) {
        if (!mListeners.containsKey(path)) {
            mListeners.put(path, new ArrayList<FileObserverListener>());
            FileObserver observer = new FileObserver(path, FLAGS) {
                @Override
                public void onEvent(int event, String file) {
                    onAnyEvent(event, path, file);
                }
            };
            mObservers.add(observer);
            observer.startWatching();
        }

        boolean hasBeenRegistered = false;
        if (!mListeners.get(path).contains(listener)) {
            mListeners.get(path).add(listener);
            hasBeenRegistered = true;
        }
        return hasBeenRegistered;
    }

    /**
     * Propagates the file observer event from the callback to all registered listeners
     * @param event
     * @param path
     * @param file
     */
    private static void onAnyEvent(int event, String path, String file) {
        ArrayList<FileObserverListener> listeners = mListeners.get(path);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                final FileObserverListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onEvent(event, path);
                }
            }
        }
    }

}
