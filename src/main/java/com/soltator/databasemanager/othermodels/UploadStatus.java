package com.soltator.databasemanager.othermodels;

/** Where a label scan's image upload stands; kept in LABEL_SCAN.UPLOAD_STATUS by name. */
public enum UploadStatus {
    Completed, Failed
}
