// Replacement for the cloud storage SDK, which no registry here serves: an access key pair, which
// files under a folder do not ask for.
package com.sina.cloudstorage.auth;

public class BasicAWSCredentials implements AWSCredentials {

    public BasicAWSCredentials(String accessKey, String secretKey) {
    }
}
