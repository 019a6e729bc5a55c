package com.ixladex.model;

/**
 * A file attached to a meeting booking: the URL the upload answered with and the name shown.
 */
public class AttachFileData {
    private String filePath, fileName;

    public AttachFileData(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
