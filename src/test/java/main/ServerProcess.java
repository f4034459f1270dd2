package main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import server.GameServer;
import server.World;

/**
 * The server stand-in in a Java process of its own, on target/classes and the tests' classes only
 * (no phone API), as the README starts it. It prints its port, then runs each line of its input,
 * "class method args...", as a static call on the stand-in's state (the tests' set-ups and checks,
 * written in the test classes' OnServer parts), and prints "= " and the result.
 */
public final class ServerProcess {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port. It is printed first because Harness waits for
        // it.
        System.out.println("port " + GameServer.start(0).getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ");
            Object result = null;
            // Methods are matched by name and argument count. Parameters of type int are parsed
            // and every other parameter gets the text, so only int and String parameters work. An
            // unknown class name ends the process with the exception.
            for (Method method : Class.forName(words[0]).getDeclaredMethods()) {
                if (method.getName().equals(words[1]) && method.getParameterCount() == words.length - 2) {
                    Object[] values = new Object[words.length - 2];
                    for (int i = 0; i < values.length; ++i) {
                        boolean number = method.getParameterTypes()[i] == int.class;
                        values[i] = number ? Integer.valueOf(words[i + 2]) : words[i + 2];
                    }
                    // This lets the tests' set-ups be private methods.
                    method.setAccessible(true);
                    // While a call holds the World class lock, no other code holding that lock
                    // runs.
                    synchronized (World.class) {
                        result = method.invoke(null, values);
                    }
                }
            }
            // Prints "= null" both for void methods and when no method matched.
            System.out.println("= " + result);
        }
    }
}
