/*
 * Stand-in for the FTP hosts the app uploads pictures and videos to (ftp.example,
 * ftp.images.example, ftp.imagehost.example, ftp.promo-images.example, ftp.media-upload.example,
 * ftp.files.example, ftp.vendor.example, all on port 21): an Apache FtpServer on 127.0.0.1 that
 * takes the logins the app's FTP calls use and keeps what is uploaded in a temporary folder.
 */
package standin.ftp;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class FtpStandin implements Closeable {

    /** User and password pairs written in the app's FTP uploads. */
    public static final String[][] LOGINS = {
            {"FTP_USER", "FTP_PASSWORD"}, {"FTP_USERNAME", "FTP_PASSWORD"},
            {"FTP_VIDEO_USER", "FTP_VIDEO_PASSWORD"}, {"FTP_IMAGE_USER", "FTP_IMAGE_PASSWORD"},
            {"IMAGE_FTP_USER", "IMAGE_FTP_PASSWORD"}, {"VIDEO_FTP_USER", "VIDEO_FTP_PASSWORD"},
            {"YOUR_FTP_USER", "YOUR_FTP_PASSWORD"}, {"<FTP_USER>", "<FTP_PASSWORD>"}};

    private final FtpServer server;
    private final Path root;
    private final int port;

    private FtpStandin(int port) throws IOException, FtpException {
        root = Files.createTempDirectory("ftp-standin");
        if (port == 0)
            port = freePort();
        this.port = port;
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(port);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        dc.setPassiveExternalAddress("127.0.0.1");
        dc.setPassivePorts("0");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        PropertiesUserManagerFactory uf = new PropertiesUserManagerFactory();
        uf.setFile(Files.createTempFile("ftp-standin-users", ".properties").toFile());
        UserManager users = uf.createUserManager();
        List<Authority> write = new ArrayList<>();
        write.add(new WritePermission());
        for (String[] login : LOGINS) {
            BaseUser u = new BaseUser();
            u.setName(login[0]);
            u.setPassword(login[1]);
            u.setHomeDirectory(root.toString());
            u.setAuthorities(write);
            users.save(u);
        }
        sf.setUserManager(users);
        server = sf.createServer();
        server.start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static FtpStandin start(int port) throws IOException {
        try {
            return new FtpStandin(port);
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    public int getPort() {
        return port;
    }

    /** The folder the uploads land in (every login shares it). */
    public Path getRoot() {
        return root;
    }

    /** The files uploaded so far, relative to the root. */
    public List<String> uploaded() throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> s = Files.walk(root)) {
            s.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString()));
        }
        return names;
    }

    @Override
    public void close() {
        server.stop();
    }

    public void stop() {
        close();
    }

    public static void main(String[] args) throws Exception {
        FtpStandin s = start(args.length > 0 ? Integer.parseInt(args[0]) : 21);
        System.out.println("FTP stand-in on 127.0.0.1:" + s.getPort() + ", uploads in " + s.getRoot());
        Thread.currentThread().join();
    }
}
