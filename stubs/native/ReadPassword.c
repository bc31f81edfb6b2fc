/*
 * Stand-in for the ReadPassword library of com.sun.emp.security.utilities.PasswordReader:
 * reads one line from standard input with the terminal echo turned off (termios), and returns it
 * without its line end. Input that is not a terminal is read as it is. At the end of the input,
 * with nothing read, it throws java.io.IOException.
 */
#include <jni.h>
#include <stdio.h>
#include <termios.h>
#include <unistd.h>

JNIEXPORT jcharArray JNICALL
Java_com_sun_emp_security_utilities_PasswordReader_readPassword(JNIEnv *env, jclass cls)
{
    struct termios saved, noecho;
    int tty = isatty(STDIN_FILENO) && tcgetattr(STDIN_FILENO, &saved) == 0;
    jchar buf[512];
    jsize len = 0;
    char c;
    ssize_t n = 0;
    jcharArray result;

    if (tty) {
        noecho = saved;
        noecho.c_lflag &= ~ECHO;
        tcsetattr(STDIN_FILENO, TCSAFLUSH, &noecho);
    }
    /* one byte at a time, so nothing after the line end is taken from the input */
    while ((n = read(STDIN_FILENO, &c, 1)) == 1 && c != '\n') {
        if (c != '\r' && len < (jsize) (sizeof buf / sizeof buf[0]))
            buf[len++] = (unsigned char) c;
    }
    if (tty) {
        tcsetattr(STDIN_FILENO, TCSAFLUSH, &saved);
        fputc('\n', stdout);
        fflush(stdout);
    }
    if (n != 1 && len == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "end of input");
        return NULL;
    }
    result = (*env)->NewCharArray(env, len);
    if (result != NULL)
        (*env)->SetCharArrayRegion(env, result, 0, len, buf);
    return result;
}
