/*
 * Creates, stores and uses RSA key pairs for signing and checking byte data. init generates a
 * 4096-bit pair and writes the private key as raw encoded bytes and the public key as Base64 text.
 * sign reads a private key file named from the site argument, and verify reads the public key from
 * the environment. Neither load caches its key, so each call reads again.
 */
package io.norletra;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javaslang.control.Option;
import javaslang.control.Try;

public class KeyPairManager {

	/**
	 * Expects raw PKCS#8 bytes in site + ".key". A read or parse failure is printed, and then get
	 * throws it as an unchecked exception, which sign's catch does not cover.
	 */
	private PrivateKey loadPrivate(String site){
		return Try.of(() -> Files.readAllBytes(Paths.get(site+".key")))
				.onFailure(System.out::println)
				.mapTry(bytes -> KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes)))
				.onFailure(System.out::println)
				.get();

	}

	// The public key is taken base64-encoded from the NORLETRA_PK environment variable.
	private PublicKey loadPublic(){
		// An unset variable becomes an empty Option and then a failed Try. Bad Base64 makes decode
		// throw IllegalArgumentException directly, because Option.map does not capture exceptions.
		// verify catches both cases.
		return Option.of(System.getenv("NORLETRA_PK"))
				.map(x -> Base64.getDecoder().decode(x))
				.toTry()
				.mapTry(bytes ->
								KeyFactory.getInstance("RSA").generatePublic(
										new X509EncodedKeySpec(bytes)
								)
				)
				.onFailure(System.out::println)
				.get();

	}

	/**
	 * The two writes are not atomic, so a failure on the second leaves a new private key beside an
	 * old public key. Both writes truncate, so existing files are replaced, not appended to.
	 */
	private boolean save(KeyPair kp){
		try{
			Files.write(Paths.get(".private.key"), kp.getPrivate().getEncoded(),
					StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
			Files.write(Paths.get(".public.key"), Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
		}catch(IOException e){
			return false;
		}

		return true;
	}

	private Option<KeyPair> generate(){
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			// Throws NoSuchAlgorithmException if the provider lacks SHA1PRNG; generate maps this
			// to an empty Option.
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			keyGen.initialize(4096, random);

			return Option.of(keyGen.generateKeyPair());
		}catch(NoSuchAlgorithmException e){
			return Option.none();
		}
	}

	/**
	 * Returns false if generation finds no algorithm or if either file write fails.
	 */
	public boolean init(){
		return generate()
				.map(this::save)
				.getOrElse(false);
	}

	public byte[] sign(byte[] data, String site){
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");

			signature.initSign(loadPrivate(site));
			signature.update(data);
			return signature.sign();
		} catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
			e.printStackTrace();
			// An empty array signals failure, so callers must check its length rather than catch
			// an exception.
			return new byte[0];
		}
	}

	public boolean verify(byte[] data, byte[] sign) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");

			signature.initVerify(loadPublic());
			signature.update(data);
			return signature.verify(sign);
		} catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | Try.NonFatalException | IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
