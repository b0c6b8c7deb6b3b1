// Replacement for the cloud storage SDK, which no registry here serves. Buckets are folders under
// the folder that the system property "scs.root" names, and an object is the file <bucket>/<key>
// below it; a missing object throws, as the service does.
package com.sina.cloudstorage.services.scs;

import com.sina.cloudstorage.auth.AWSCredentials;
import com.sina.cloudstorage.services.scs.model.S3Object;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SCSClient implements SCS {
    public static final String ROOT_PROPERTY = "scs.root";

    public SCSClient(AWSCredentials credentials) {
    }

    @Override
    public S3Object getObject(String bucketName, String key) {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null) {
            throw new IllegalStateException("no storage folder: set " + ROOT_PROPERTY);
        }
        File file = new File(new File(root, bucketName), key);
        try {
            return new S3Object(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("NoSuchKey: " + bucketName + "/" + key, e);
        }
    }
}
