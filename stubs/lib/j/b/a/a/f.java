// Stand-in for j.b.a.a.f (outside code): a storage root with folders and files under it.
package j.b.a.a;

import java.io.File;

public class f {

    private final File root;

    f(File root) {
        this.root = root;
    }

    public boolean b(String dir) {
        return new File(root, dir).isDirectory();
    }

    public void c(String dir) {
        new File(root, dir).mkdirs();
    }

    public File a(String path) {
        return new File(root, path);
    }
}
