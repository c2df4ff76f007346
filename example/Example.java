/*
 * Either creates keys (argument init, printing what KeyPairManager.init returns) or runs a
 * sign-then-verify round in one process. The file at args[1] is wrapped in a FilePayload with the
 * current time, Java-serialized, base64-encoded and signed, and the encoded string travels with
 * its base64 signature in a CommandDto. The receiving half reads only that CommandDto and
 * deserializes the payload only once its signature checks.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Base64;

import io.norletra.KeyPairManager;
import io.norletra.command.CommandDto;
import io.norletra.command.FilePayload;

// Usage: Example init | Example <site> <file>
public class Example {
    public static void main(String[] args) throws Exception {
        KeyPairManager keys = new KeyPairManager();
        // With no arguments, this index throws ArrayIndexOutOfBoundsException before any key work.
        if (args[0].equals("init")) {
            System.out.println("keys written: " + keys.init());
            return;
        }

        // Sender: the file as a FilePayload, serialized and base64-encoded, signed with <site>.key.
        FilePayload file = new FilePayload(LocalDateTime.now(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(args[1]))));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffered data into bytes before toByteArray reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(file);
        }
        // The signature covers this base64 text's UTF-8 bytes, so the receiver must verify the
        // same string, not the raw serialized bytes.
        String payload = Base64.getEncoder().encodeToString(bytes.toByteArray());
        byte[] sign = keys.sign(payload.getBytes(StandardCharsets.UTF_8), args[0]);
        CommandDto command = new CommandDto("file", payload, Base64.getEncoder().encodeToString(sign));

        // Receiver: from the CommandDto alone, checked against NORLETRA_PK.
        boolean verified = keys.verify(command.getPayload().getBytes(StandardCharsets.UTF_8),
                Base64.getDecoder().decode(command.getSignature()));
        System.out.println(command.getCommand() + " verified: " + verified);
        if (verified) {
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.getDecoder().decode(command.getPayload())))) {
                FilePayload received = (FilePayload) in.readObject();
                // Prints the decoded file size, so a 12-byte file shows 12, not its 16-character
                // base64 length.
                System.out.println("timestamp: " + received.getTimestamp() + ", size: "
                        + Base64.getDecoder().decode(received.getBase64data()).length + " bytes");
            }
        }
    }
}
