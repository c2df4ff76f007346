/*
 * Immutable holder for three strings (command, payload and signature), each set once by the
 * constructor and exposed only through getters.
 */
package io.norletra.command;

public class CommandDto {
    private final String command;
    private final String payload;
    private final String signature;

    public CommandDto(String command, String payload, String signature){
        this.command = command;
        this.payload = payload;
        this.signature = signature;
    }

    public String getCommand(){
        return command;
    }

    public String getPayload(){
        return payload;
    }

    public String getSignature(){
        return signature;
    }
}
