/*
 * SSLSocketFactory that creates every socket through the platform default SSL factory and then
 * applies settings from a SocketOptions object before returning it. Each createSocket overload
 * delegates to the matching overload of sslFactory and passes the result through configureSocket,
 * while the cipher suite queries are answered by sslFactory unchanged.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

public final class ReceiveBufferSocketFactory extends SSLSocketFactory {

    public final SocketOptions delegate;
    public final SSLSocketFactory sslFactory;

    public ReceiveBufferSocketFactory(SocketOptions delegate) {
        sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        // A null SocketOptions fails here with NullPointerException, after the default factory has
        // already been looked up.
        this.delegate = Objects.requireNonNull(delegate);
    }

    /**
     * The receive buffer size is set only when positive, so zero or a negative value leaves the
     * socket's default; applyTo then runs for every socket, after the buffer size, so its own
     * settings are applied last.
     */
    public final Socket configureSocket(Socket socket) throws SocketException {
        SocketOptions delegate = this.delegate;

        if (delegate.getReceiveBufferSize() > 0) {
            socket.setReceiveBufferSize(delegate.getReceiveBufferSize());
        }

        delegate.applyTo(socket);

        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket socket = sslFactory.createSocket(host, port);
        return configureSocket(socket);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return sslFactory.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return sslFactory.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = sslFactory.createSocket(address, port);
        return configureSocket(socket);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = sslFactory.createSocket(address, port, localAddress, localPort);
        return configureSocket(socket);

    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers SSL over an existing socket; the options are applied to the returned SSL socket,
        // not to the socket passed in.
        Socket innerSocket = sslFactory.createSocket(socket, host, port, autoClose);
        return configureSocket(innerSocket);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = sslFactory.createSocket(host, port, localHost, localPort);
        return configureSocket(socket);
    }

}
