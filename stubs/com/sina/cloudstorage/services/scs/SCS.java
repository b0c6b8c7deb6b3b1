// Replacement for the cloud storage SDK, which no registry here serves: the storage service.
package com.sina.cloudstorage.services.scs;

import com.sina.cloudstorage.services.scs.model.S3Object;

public interface SCS {
    S3Object getObject(String bucketName, String key);
}
