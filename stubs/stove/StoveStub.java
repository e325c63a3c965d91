/*
 * Stands in for the stove controller, a USB device (Android Open Accessory, model ACEONE) that the
 * app reaches through UsbManager.openAccessory. It serves the accessory protocol on a thread over
 * one end of a UNIX socket pair, and hands the other end out as the accessory's
 * ParcelFileDescriptor:
 *   0x0A  send the 48-byte credit request
 *   0x0B  answer 0x01 (ready), take a 48-byte credit response, answer 0x00 (ok); the stove then
 *         makes its next credit request
 *   0x14  send every stored 64-byte log record (little endian, with its hash), then 64 bytes 0xFF
 *   0x1E  answer 0x01, take a firmware image (it ends with a transfer that is not a whole number
 *         of 512-byte blocks), answer 0x00
 *   0x2A  keep-alive, answer 0x00
 *   0x63  exit: the stove stops serving
 * Anything else is answered 0x0A (error).
 */
package stove;

import android.hardware.usb.UsbAccessory;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoveStub {
    private static final byte OK = 0x00, READY = 0x01, ERROR = 0x0A;

    private final String controllerId;
    private String firmwareVersion;
    private final List<byte[]> logs = new ArrayList<>();
    private final List<byte[]> creditResponses = new ArrayList<>();
    private byte[] firmware;
    private int creditCounter;
    // The app's end of the socket pair: its descriptor is closed by the app, never through this.
    private final List<SocketChannel> appEnds = new ArrayList<>();

    public StoveStub(String controllerId, String firmwareVersion) {
        this.controllerId = controllerId;
        this.firmwareVersion = firmwareVersion;
    }

    /** Stores a log record the way the stove writes it. */
    public synchronized StoveStub log(int entryCount, long timeStamp, long remainingCredit) {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.position(2);
        b.putInt(entryCount).putLong(timeStamp).putInt(600).putInt(120).putInt(300) // fan, lamp, phone seconds
            .putShort((short) 125).putShort((short) 180).putInt(2) // battery and input voltage, log version
            .putLong(remainingCredit).putShort((short) entryCount).put((byte) 5).put((byte) 3).put((byte) 1).put((byte) 1);
        byte[] record = b.array();
        int hash = hash(Arrays.copyOfRange(record, 2, 64));
        record[0] = (byte) hash;
        record[1] = (byte) (hash >> 8);
        logs.add(record);
        return this;
    }

    /** The stove's log checksum over bytes 2..63. */
    private static int hash(byte[] bytes) {
        int crc = 0x8408;
        for (byte value : bytes) {
            int c = value & 0xFF;
            if (crc + c != 0) c = crc + c;
            crc = (c & 0x8000) != 0 ? (c << 1) ^ 0x8408 : c << 1;
        }
        return crc & 0xFFFF;
    }

    /** The credit request the stove gives now; a new one follows each accepted credit response. */
    public synchronized byte[] creditRequest() {
        try {
            byte[] out = new byte[48];
            for (int block = 0; block < 2; block++) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update((controllerId + ":" + creditCounter + ":" + block).getBytes(StandardCharsets.UTF_8));
                System.arraycopy(md.digest(), 0, out, block * 32, Math.min(32, 48 - block * 32));
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<byte[]> creditResponses() { return new ArrayList<>(creditResponses); }

    /** The last firmware image written to the stove, or null. */
    public synchronized byte[] firmware() { return firmware; }

    /** The accessory as UsbManager lists it: model ACEONE, version = firmware (the last written image's), serial = controller ID. */
    public synchronized UsbAccessory accessory() {
        return new UsbAccessory("ACE", "ACEONE", "ACE stove controller", firmwareVersion, null, controllerId);
    }

    /** Connects: serves the stove's end on a thread and returns the app's end. */
    public ParcelFileDescriptor open() throws IOException {
        Path dir = Files.createTempDirectory("stove");
        UnixDomainSocketAddress address = UnixDomainSocketAddress.of(dir.resolve("aoa"));
        SocketChannel appEnd, stoveEnd;
        try (ServerSocketChannel server = ServerSocketChannel.open(java.net.StandardProtocolFamily.UNIX)) {
            server.bind(address);
            appEnd = SocketChannel.open(address);
            stoveEnd = server.accept();
        } finally {
            Files.deleteIfExists(address.getPath());
            Files.deleteIfExists(dir);
        }
        synchronized (this) {
            appEnds.add(appEnd);
        }
        Thread thread = new Thread(() -> serve(stoveEnd), "stove " + controllerId);
        thread.setDaemon(true);
        thread.start();
        return new ParcelFileDescriptor(descriptorOf(appEnd));
    }

    /** The channel's file descriptor (the JDK keeps it in a private field "fd"). */
    private static FileDescriptor descriptorOf(SocketChannel channel) {
        try {
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            Field fd = channel.getClass().getDeclaredField("fd");
            return (FileDescriptor) unsafe.getObject(channel, unsafe.objectFieldOffset(fd));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No file descriptor for the accessory: " + e, e);
        }
    }

    private void serve(SocketChannel channel) {
        try (SocketChannel ch = channel; Selector selector = Selector.open()) {
            ch.configureBlocking(false);
            ch.register(selector, SelectionKey.OP_READ);
            while (true) {
                ByteBuffer command = ByteBuffer.allocate(1);
                if (!readFully(ch, selector, command)) return;
                switch (command.get(0)) {
                    case 0x0A:
                        write(ch, creditRequest());
                        break;
                    case 0x0B: {
                        write(ch, READY);
                        ByteBuffer response = ByteBuffer.allocate(48);
                        if (!readFully(ch, selector, response)) return;
                        synchronized (this) {
                            creditResponses.add(response.array());
                            creditCounter++;
                        }
                        write(ch, OK);
                        break;
                    }
                    case 0x14:
                        for (byte[] record : logRecords()) write(ch, record);
                        byte[] end = new byte[64];
                        Arrays.fill(end, (byte) 0xFF);
                        write(ch, end);
                        break;
                    case 0x1E: {
                        write(ch, READY);
                        ByteArrayOutputStream image = new ByteArrayOutputStream();
                        ByteBuffer block = ByteBuffer.allocate(512);
                        long wait = 0;
                        while (true) {
                            block.clear();
                            int n = read(ch, selector, block, wait);
                            if (n < 0) return;
                            if (n == 0 && wait > 0) break; // nothing followed the short transfer
                            image.write(block.array(), 0, block.position());
                            // A short transfer ends the image; the rest of a write may still be on its way.
                            wait = image.size() % 512 == 0 ? 0 : 300;
                        }
                        synchronized (this) {
                            firmware = image.toByteArray();
                            // The image names its version in its header ("ACEONE firmware 2.1.0 ...").
                            Matcher header = Pattern.compile("^ACEONE firmware (\\S+)")
                                .matcher(new String(firmware, StandardCharsets.ISO_8859_1));
                            if (header.find()) firmwareVersion = header.group(1);
                        }
                        write(ch, OK);
                        break;
                    }
                    case 0x2A:
                        write(ch, OK);
                        break;
                    case 0x63:
                        return;
                    default:
                        write(ch, ERROR);
                }
            }
        } catch (IOException e) {
            // The app closed its end.
        }
    }

    private synchronized List<byte[]> logRecords() { return new ArrayList<>(logs); }

    private static boolean readFully(SocketChannel ch, Selector selector, ByteBuffer into) throws IOException {
        while (into.hasRemaining()) {
            if (read(ch, selector, into, 0) < 0) return false;
        }
        return true;
    }

    /** Reads what is there within timeoutMs (0: wait for it); -1 when the app has closed its end. */
    private static int read(SocketChannel ch, Selector selector, ByteBuffer into, long timeoutMs) throws IOException {
        if (selector.select(timeoutMs) == 0) return 0;
        selector.selectedKeys().clear();
        return ch.read(into);
    }

    private static void write(SocketChannel ch, byte... bytes) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(bytes);
        while (b.hasRemaining()) ch.write(b);
    }
}
