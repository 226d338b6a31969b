package com.bralevia.filesystemwrapper;

// Callback interface for file observer notifications. Enables multiple listeners on the same path
public interface FileObserverListener {

    /**
     * Listener for the FileObserver
     * Implement a listener to your widget and immediately update UI elements when changes
     * occur to the observed directory
     * The "FLAGS" are set to
     * {@link android.os.FileObserver#CREATE} = a new file or subdirectory was created under the
     * 		monitored directory
     * {@link android.os.FileObserver#DELETE} = a file was deleted from the monitored directory
     * {@link android.os.FileObserver#DELETE_SELF} = the monitored file or directory was deleted,
     * 		monitoring has been stopped
     * {@link android.os.FileObserver#CLOSE_WRITE} = a file opened for writing was closed
     * {@link android.os.FileObserver#MOVED_TO} = a file or subdirectory was moved from somewhere inside the monitored directory into the watched directory
     * {@link android.os.FileObserver#MOVED_FROM} = a file or subdirectory was moved from the monitored directory (watched directory) to another location
     * {@link android.os.FileObserver#MODIFY} = data was written to a file
     * @param event
     * @param path - path of the changed directory
     */
    void onEvent(int event, String path);
}
