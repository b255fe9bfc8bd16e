package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.regex.Pattern;

/**
 * An engine version parsed from a dotted string of 3 or 5 numbers, with an ordering test over its
 * parts.
 */
public class EngineVersion {

    private static final FormattingLogger log = Debug.getLog(EngineVersion.class);

    private static final Pattern DOT = Pattern.compile("\\.");

    private final int major;
    private final int minor;
    private final int revision;
    private final int appRevision;
    private final int bspRevision;
    private final boolean usingCodeRevision;

    public EngineVersion(String engineValue) {
        // The engine version is either a 3 part dotted string (major.minor.revision) or a 5 part dotted string
        // such as "1.2.1.79.2", where the format is major.minor.revision.appRevision.bspRevision
        String[] parts = DOT.split(engineValue);
        if (parts.length == 3) {
            usingCodeRevision = false;
            // Only the part count is checked. A non-numeric part such as "1.x.3" makes
            // Integer.valueOf throw NumberFormatException.
            major = Integer.valueOf(parts[0]);
            minor = Integer.valueOf(parts[1]);
            revision = Integer.valueOf(parts[2]);
            appRevision = 0;
            bspRevision = 0;
        }
        else if (parts.length == 5) {
            usingCodeRevision = true;
            major = Integer.valueOf(parts[0]);
            minor = Integer.valueOf(parts[1]);
            revision = Integer.valueOf(parts[2]);
            appRevision = Integer.valueOf(parts[3]);
            bspRevision = Integer.valueOf(parts[4]);
        }
        else {
            log.warn(null, "Unrecognized engine version: %s", engineValue);
            usingCodeRevision = false;
            major = 0;
            minor = 0;
            revision = 0;
            appRevision = 0;
            bspRevision = 0;
        }
    }

    /**
     * True only when this version is strictly newer; equal versions return false. Example:
     * "1.2.1.79.2" is newer than "1.2.1", because the app revision 79 beats 0.
     */
    public boolean isNewerThen(EngineVersion other) {
        if (other.major != this.major) {
            return other.major < this.major;
        }
        if (other.minor != this.minor) {
            return other.minor < this.minor;
        }
        if (other.revision != this.revision) {
            return other.revision < this.revision;
        }
        boolean isNewer = false;
        // "1.2.1.0.0" against "1.2.1" enters this branch, but equal zero revisions leave the
        // result false.
        if (this.usingCodeRevision || other.usingCodeRevision) {
            // comparing App Revision and BSP Revision only makes sense if one of the two has a code revisions.
            // If neither has code revision, then this boolean should stay false.
            isNewer = other.appRevision < this.appRevision
                    || (other.appRevision == this.appRevision && other.bspRevision < this.bspRevision);
        }
        return isNewer;
    }

}
