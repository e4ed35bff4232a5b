// Stand-in for MiLink's PacketData: one request or answer, a command with its bytes and a business code.
package com.mi.milink.sdk.aidl;

public class PacketData {
    private String command;
    private byte[] data;
    private int busiCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(int busiCode) {
        this.busiCode = busiCode;
    }
}
