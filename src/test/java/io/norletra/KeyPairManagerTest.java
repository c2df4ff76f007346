/*
 * Tests KeyPairManager. The first test checks that a key pair written by init gives signatures
 * from the site name .private that a plain SHA1withRSA check accepts against the base64 X.509 key
 * in .public.key. The second checks that verify accepts a site signature only for unchanged data.
 * The third checks that verify returns false when NORLETRA_PK is unset or malformed, using child
 * JVMs that run this class's main. The last checks that sign throws when the site key file is
 * missing.
 */
package io.norletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javaslang.control.Try;
import org.junit.Test;

public class KeyPairManagerTest {
    private static final byte[] DATA = "signed payload".getBytes(StandardCharsets.UTF_8);
    private static final String TEST_SITE = "test-classes/test-site";

    private final KeyPairManager manager = new KeyPairManager();

    @Test
    public void initWritesAKeyPairThatSignsAndChecks() throws Exception {
        // init writes its key files into the working directory, and the lines below read
        // .public.key from there.
        assertTrue(manager.init());

        byte[] sign = manager.sign(DATA, ".private");
        // The key file holds base64 text, which is decoded to the X.509 bytes the spec expects.
        byte[] publicKey = Base64.getDecoder().decode(Files.readAllBytes(Paths.get(".public.key")));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
        signature.update(DATA);
        assertTrue(signature.verify(sign));
    }

    @Test
    public void verifyAcceptsOnlyTheSiteSignatureOfTheSameData() {
        byte[] sign = manager.sign(DATA, TEST_SITE);
        // verify takes no site, so this assertion holds only when the public key it uses pairs
        // with TEST_SITE's private key.
        assertTrue(manager.verify(DATA, sign));

        byte[] changed = DATA.clone();
        // Turns the first byte 's' into 't', so the signature no longer matches the data.
        changed[0]++;
        assertFalse(manager.verify(changed, sign));
        assertFalse(manager.verify(DATA, new byte[3]));
    }

    @Test
    public void verifyWithAnUnsetOrMalformedPublicKeyIsFalse() throws Exception {
        // null leaves NORLETRA_PK unset, and % is not valid base64, so it serves as a malformed
        // key.
        for (String publicKey : new String[] {null, "%"}) {
            ProcessBuilder java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), KeyPairManagerTest.class.getName());
            // The child inherits this JVM's environment, so the variable is removed before any
            // test value is set.
            java.environment().remove("NORLETRA_PK");
            if (publicKey != null) {
                java.environment().put("NORLETRA_PK", publicKey);
            }
            // Discarding stderr leaves only the boolean printed by main to check.
            Process process = java.redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(output, output.endsWith("false"));
        }
    }

    // Run by the test above in a JVM of its own, with NORLETRA_PK as it sets it.
    public static void main(String[] args) {
        System.out.print(new KeyPairManager().verify(DATA, new byte[3]));
    }

    @Test
    public void signWithoutTheSiteKeyFileThrows() {
        // sign reports the missing file wrapped in javaslang's NonFatalException, with
        // NoSuchFileException as its cause.
        Try.NonFatalException e = assertThrows(Try.NonFatalException.class, () -> manager.sign(DATA, "no-such-site"));
        assertEquals(NoSuchFileException.class, e.getCause().getClass());
    }
}
