/*
 * Holds the string resource ids of each status message shown during a manual update check, read as
 * static constants.
 */
package com.prisario.update;

/**
 * Messages of the manual update check.
 */
abstract class PlayerListener {

    static final int CHECKING_UPDATE = R.string.update_checking;
    static final int NO_UPDATE = R.string.update_no_update;
    static final int UPDATE_DOWNLOADING = R.string.update_downloading;
    static final int UPDATE_FAILED = R.string.update_failed;
}
