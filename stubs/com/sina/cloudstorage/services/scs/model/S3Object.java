// Replacement for the cloud storage SDK, which no registry here serves: a stored object.
package com.sina.cloudstorage.services.scs.model;

import java.io.InputStream;

public class S3Object {
    private final InputStream content;

    public S3Object(InputStream content) {
        this.content = content;
    }

    public InputStream getObjectContent() {
        return content;
    }
}
