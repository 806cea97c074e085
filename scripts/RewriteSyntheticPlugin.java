/*
 * Copies a jar entry by entry and turns the relocated package prefix back into the plain one
 * wherever it appears. main reads each entry and sends class files through rewriteClass, which
 * changes only the pool's UTF-8 constants and copies every other byte. Entries without a zero byte
 * go through relocate as UTF-8 text, and each entry is written under its relocated name. relocate
 * is the single place that knows both forms of the prefix: slash-separated for internal names and
 * dot-separated for source names.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The synthetic-views compiler plugin on Maven Central is built for the embeddable compiler, whose IntelliJ
 * classes are relocated. The Maven plugin runs the plain compiler, so this copies the jar with those names
 * put back: in every class file's constant pool and in every text entry.
 * Usage: java RewriteSyntheticPlugin.java in.jar out.jar
 */
public class RewriteSyntheticPlugin {

    /**
     * The prefix is replaced anywhere in the string, so descriptors change too:
     * "Lorg/jetbrains/kotlin/com/intellij/a/B;" becomes "Lcom/intellij/a/B;".
     */
    private static String relocate(String s) {
        return s.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
    }

    private static byte[] rewriteClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // The magic number, minor version and major version are copied unchanged; the pool count
        // stays valid because no constant is added or removed.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1, and long and double constants (tags 5 and 6) take two slots,
        // hence the extra i++; without it the next tag would be read from the wrong byte.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the modified UTF-8 with a two-byte length that the
                // class file format uses, so the shortened length is written automatically.
                case 1: out.writeUTF(relocate(in.readUTF())); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to constants by index, not by byte offset, so it can be
        // copied as is even though string lengths changed.
        in.transferTo(out);
        out.flush();
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    bytes = rewriteClass(bytes);
                } else if (!entry.isDirectory() && isText(bytes)) {
                    bytes = relocate(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(relocate(name)));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    /**
     * A zero byte anywhere marks the entry as binary, while an empty entry counts as text.
     */
    private static boolean isText(byte[] bytes) {
        for (byte b : bytes) if (b == 0) return false;
        return true;
    }
}
