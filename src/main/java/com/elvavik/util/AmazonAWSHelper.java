/*
 * Uploads a file to a fixed S3 bucket under a new random key and returns the object's S3 URL, or
 * null if the upload fails.
 */
package com.elvavik.util;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.net.URISyntaxException;
import java.util.UUID;

public class AmazonAWSHelper {

	public static String uploadPhotoToS3(File file) throws URISyntaxException {
		// The random UUID gives each upload its own key, for example Android/<uuid>.jpeg, so
		// uploads do not replace one another.
		UUID id = UUID.randomUUID();
		// Both credentials come from CryptoClass.decryptAES at call time, and a new client is
		// built on every call.
		String accessKey = CryptoClass.decryptAES("DECRYPTION_KEY_PLACEHOLDER", "7E11D739DB0497E7DE58A4B802ED9D002947B77C461E5CAF2A7A505540DBE65A");
		String secretKey = CryptoClass.decryptAES("DECRYPTION_KEY_PLACEHOLDER", "5A3973232D410FB86C4B61C4497A3C4B762A66D01D13A252275D933191F2BAC8E730CA9E93EA49A2E2C77B1301693F0A");
		AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
		String key = String.format("Android/%s.jpeg", id);
		PutObjectRequest por = new PutObjectRequest("bit-artist-photos", key, file);
		try {
			s3Client.putObject(por);
		} catch (Exception e) {
			Print.exception(e);
			return null;
		}
		// The URL is built from the same bucket and key as the put request.
		return String.format("https://s3.amazonaws.com/bit-artist-photos/%s", key);
	}
}
