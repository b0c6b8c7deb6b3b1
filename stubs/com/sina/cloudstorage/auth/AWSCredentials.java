// Replacement for the cloud storage SDK, which no registry here serves: an access key pair.
package com.sina.cloudstorage.auth;

public interface AWSCredentials {
}
