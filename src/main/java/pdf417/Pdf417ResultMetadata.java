/*
 * Mutable holder for the segment and file details of a PDF417 result, filled one setter at a time.
 * segmentCount, timestamp, fileSize and checksum start at -1 and keep that value until set; the
 * other fields start at Java's defaults. Only the last-segment flag has a getter here.
 */
package pdf417;

public final class Pdf417ResultMetadata {
    private int segmentIndex;
    private String fileId;
    private int[] optionalData;
    private boolean lastSegment;
    private int segmentCount = -1;
    private String sender;
    private String addressee;
    private String fileName;
    private long timestamp = -1L;
    private long fileSize = -1L;
    private int checksum = -1;

    public boolean isLastSegment() {
        return this.lastSegment;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    /**
     * Stores the array reference as passed, so later changes made by the caller show through.
     */
    public void setOptionalData(int[] optionalData) {
        this.optionalData = optionalData;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
