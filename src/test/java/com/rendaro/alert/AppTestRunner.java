package com.rendaro.alert;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;

import server.LocalServer;

/**
 * Robolectric with the local server running before the Application is created, so that every
 * request of the app (also those its start-up sends) goes to it. The server's classes stay out of
 * the sandbox, so a test reads the same server state the running server keeps. After each test
 * the app's singletons are cleared, so the next test's Application starts as a new process.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            LocalServer.start();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return NewProcessLifecycle.class;
    }

    public static class NewProcessLifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            TestProcess.restart();
        }
    }
}
