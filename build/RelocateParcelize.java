// Build step (run by Maven in initialize): Maven Central serves the Parcelize compiler plugin only for the
// embeddable compiler (IntelliJ classes under org.jetbrains.kotlin.com.intellij), while kotlin-maven-plugin
// runs the plain kotlin-compiler (com.intellij). Copies the plugin jar, moving its references back to
// com/intellij; other entries (the META-INF/services registrar file among them) are copied as they are.
// Usage: java -cp asm.jar:asm-commons.jar build/RelocateParcelize.java <plugin jar> <relocated jar>
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class RelocateParcelize {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        File in = new File(args[0]), out = new File(args[1]), part = new File(args[1] + ".part");
        if (out.lastModified() >= in.lastModified()) return;
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(part))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] bytes = zin.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(bytes);
            }
        }
        Files.move(part.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
