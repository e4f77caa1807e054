/*
 * Holds one report output option, made of an engine output device, a report type name and an
 * export file extension, plus an optional list of encodings. Instances print and sort by the
 * report type name, and encoding lookups ignore case.
 */
package ch.abacus.testapp;

import java.util.ArrayList;

public class AbaViewReportType implements Comparable {
    private String mAbaEngineOutputDevice = null;
    private String mAbaReportType = null;
    private String mFileExtension = null;

    /**
     * Duplicates are removed by exact, case-sensitive equality, so "UTF-8" and "utf-8" are both
     * kept.
     */
    private ArrayList<String> mEncodings = new ArrayList<String>();

    public AbaViewReportType(String abaEngineReportOutputDevice, String abaReportType, String abaExportFileExtension) {
        // Passing null leaves the encoding list empty, so hasEncodings returns false.
        this(abaEngineReportOutputDevice, abaReportType, abaExportFileExtension, null);
    }

    public AbaViewReportType(String abaEngineReportOutputDevice, String abaReportType, String abaExportFileExtension, String encodings[]) {
        mAbaEngineOutputDevice = abaEngineReportOutputDevice;
        mAbaReportType = abaReportType;
        mFileExtension = abaExportFileExtension;

        if (encodings != null && encodings.length > 0) {
            for (String encoding : encodings) {
                if (!mEncodings.contains(encoding))
                    mEncodings.add(encoding);
            }
        }
    }

    public String getAbaEngineOutputDevice() {
        return mAbaEngineOutputDevice;
    }

    public String getAbaReportType() {
        return mAbaReportType;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

    public String toString() {
        return getAbaReportType();
    }

    /**
     * Ordering goes by the report type name through toString; a null argument compares as equal
     * (0).
     */
    public int compareTo(Object abaViewReportType) {
        if (abaViewReportType == null) {
            return 0;
        } else {
            return toString().compareTo(abaViewReportType.toString());
        }
    }

    public boolean hasEncodings() {
        if (mEncodings == null)
            return false;

        return mEncodings.size() > 0;
    }

    /**
     * Matching ignores case: with encodings {"UTF-8"}, "utf-8" yields true, while null or ""
     * yields false.
     */
    public boolean supportsEncoding(String encoding) {
        if (mEncodings == null
                || encoding == null
                || "".equals(encoding)
                || mEncodings.size() <= 0)
            return false;

        for (String currentEnc : mEncodings) {
            if (encoding.equalsIgnoreCase(currentEnc))
                return true;
        }

        return false;
    }
}
