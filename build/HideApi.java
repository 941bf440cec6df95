import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step: the app is written against the public Android SDK, where Context hides getUserId()
 * and getUser(). Robolectric's android-all jar shows them, and the app's own static
 * CoreApplication.getUserId() and MainApplication.getUser() then clash with them at compile time.
 * This writes copies of Context and ContextWrapper without those two methods, which the compiler
 * reads ahead of android-all. Nothing changes at run time.
 * Usage: java -cp asm.jar HideApi.java android-all.jar outDir
 */
public class HideApi {
    static final Set<String> HIDDEN = Set.of("getUserId", "getUser");

    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context.class", "android/content/ContextWrapper.class"}) {
                ClassWriter writer = new ClassWriter(0);
                try (InputStream in = jar.getInputStream(jar.getEntry(name))) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String method, String desc, String sig, String[] exceptions) {
                            return HIDDEN.contains(method) && desc.startsWith("()") ? null
                                    : super.visitMethod(access, method, desc, sig, exceptions);
                        }
                    }, 0);
                }
                Path out = Path.of(args[1], name);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
