/*
 * Stand-in for the transaction region behind com.ibm.cics.server (the native library kixjs2).
 * The region itself can't be had here; this library does its part for Java programs in one JVM:
 * - Program.link runs the named program the way the region does, through
 *   com.sun.emp.mtp.jcics.ProgramInitiator (classes from KIXPROGS), and writes the program's
 *   commarea back; a program that can't be found raises InvalidProgramIdException.
 * - Region.getAPPLID/getSYSID come from the settings KIXAPPLID and KIXSYSID (a system property,
 *   else the environment); the Common Work Area (512 bytes) is kept in memory.
 * - StartRequest.issue queues the start with its data; Task.retrieve hands back the oldest one.
 * - Task.commit and Task.rollback are accepted and written to System.out as syncpoint lines.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

#define CWA_SIZE 512

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jbyte cwa[CWA_SIZE];

/* a queued start: global references to copies of what StartRequest.issue passed */
struct start {
    jbyteArray data, tran, term, queue;
    struct start *next;
};
static struct start *first, *last;

static jstring setting(JNIEnv *env, const char *name, const char *dflt)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
        "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    if (value == NULL) {
        const char *e = getenv(name);
        value = (*env)->NewStringUTF(env, e != NULL ? e : dflt);
    }
    return value;
}

/* raises the condition cls from an ExceptionHelper with resp2, EIBFN fn and EIBRCODE rcode */
static void raise(JNIEnv *env, const char *cls, int resp2, int fn, int rcode)
{
    jbyte f[2] = { (jbyte)(fn >> 8), (jbyte)fn };
    jbyte r[6] = { (jbyte)rcode };
    jbyteArray fna = (*env)->NewByteArray(env, 2);
    jbyteArray rca = (*env)->NewByteArray(env, 6);
    (*env)->SetByteArrayRegion(env, fna, 0, 2, f);
    (*env)->SetByteArrayRegion(env, rca, 0, 6, r);
    jclass h = (*env)->FindClass(env, "com/sun/emp/mtp/jcics/ExceptionHelper");
    jobject helper = (*env)->NewObject(env, h, (*env)->GetMethodID(env, h, "<init>", "(I[B[B)V"),
        resp2, rca, fna);
    jclass c = (*env)->FindClass(env, cls);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(Lcom/sun/emp/mtp/jcics/ExceptionHelper;)V");
    (*env)->Throw(env, (*env)->NewObject(env, c, init, helper));
}

static jbyteArray copy(JNIEnv *env, jbyteArray from, jint length)
{
    if (from == NULL)
        return NULL;
    jbyteArray to = (*env)->NewByteArray(env, length);
    jbyte *b = (*env)->GetByteArrayElements(env, from, NULL);
    (*env)->SetByteArrayRegion(env, to, 0, length, b);
    (*env)->ReleaseByteArrayElements(env, from, b, JNI_ABORT);
    return to;
}

static jboolean isA(JNIEnv *env, jobject o, const char *cls)
{
    return (*env)->IsInstanceOf(env, o, (*env)->FindClass(env, cls));
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_Program_performLink(JNIEnv *env, jobject self,
    jbyteArray commarea, jint dataLength, jstring programName, jstring transactionId, jstring sysId,
    jboolean syncOnReturn)
{
    if (programName == NULL) {
        raise(env, "com/ibm/cics/server/InvalidProgramIdException", 1, 0x0e02, 0x01);
        return;
    }
    jclass pi = (*env)->FindClass(env, "com/sun/emp/mtp/jcics/ProgramInitiator");
    jobject initiator = (*env)->CallStaticObjectMethod(env, pi, (*env)->GetStaticMethodID(env, pi,
        "getInstance", "()Lcom/sun/emp/mtp/jcics/ProgramInitiator;"));
    jobject main = (*env)->CallObjectMethod(env, initiator, (*env)->GetMethodID(env, pi,
        "getMainMethod", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/reflect/Method;"),
        programName, setting(env, "KIXPROGS", "."));
    jthrowable t = (*env)->ExceptionOccurred(env);
    if (t != NULL) {
        (*env)->ExceptionClear(env);
        if (isA(env, t, "java/lang/ClassNotFoundException"))
            raise(env, "com/ibm/cics/server/InvalidProgramIdException", 1, 0x0e02, 0x01);
        else if (isA(env, t, "java/lang/NoSuchMethodException"))
            raise(env, "com/ibm/cics/server/InvalidProgramIdException", 3, 0x0e02, 0x01);
        else
            (*env)->Throw(env, t);
        return;
    }

    jclass ch = (*env)->FindClass(env, "com/ibm/cics/server/CommAreaHolder");
    jobject holder = (*env)->NewObject(env, ch, (*env)->GetMethodID(env, ch, "<init>", "()V"));
    jfieldID value = (*env)->GetFieldID(env, ch, "value", "[B");
    (*env)->SetObjectField(env, holder, value, copy(env, commarea, dataLength));
    (*env)->CallVoidMethod(env, initiator, (*env)->GetMethodID(env, pi, "invokeMainMethod",
        "(Ljava/lang/reflect/Method;Lcom/ibm/cics/server/CommAreaHolder;)V"), main, holder);
    t = (*env)->ExceptionOccurred(env);
    if (t != NULL) {
        /* what the program threw reaches the caller, not its reflection wrapper */
        (*env)->ExceptionClear(env);
        if (isA(env, t, "java/lang/reflect/InvocationTargetException")) {
            jclass it = (*env)->GetObjectClass(env, t);
            jthrowable cause = (*env)->CallObjectMethod(env, t,
                (*env)->GetMethodID(env, it, "getCause", "()Ljava/lang/Throwable;"));
            if (cause != NULL)
                t = cause;
        }
        (*env)->Throw(env, t);
        return;
    }

    jbyteArray out = (*env)->GetObjectField(env, holder, value);
    if (commarea != NULL && out != NULL) {
        jint n = (*env)->GetArrayLength(env, out);
        jint max = (*env)->GetArrayLength(env, commarea);
        jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
        (*env)->SetByteArrayRegion(env, commarea, 0, n < max ? n : max, b);
        (*env)->ReleaseByteArrayElements(env, out, b, JNI_ABORT);
    }
}

JNIEXPORT jstring JNICALL Java_com_ibm_cics_server_Region_getSYSIDImpl(JNIEnv *env, jclass cls)
{
    return setting(env, "KIXSYSID", "KIX1");
}

JNIEXPORT jstring JNICALL Java_com_ibm_cics_server_Region_getAPPLIDImpl(JNIEnv *env, jclass cls)
{
    return setting(env, "KIXAPPLID", "KIXAPPL");
}

JNIEXPORT jbyteArray JNICALL Java_com_ibm_cics_server_Region_getCWAImpl(JNIEnv *env, jclass cls)
{
    jbyteArray a = (*env)->NewByteArray(env, CWA_SIZE);
    pthread_mutex_lock(&lock);
    (*env)->SetByteArrayRegion(env, a, 0, CWA_SIZE, cwa);
    pthread_mutex_unlock(&lock);
    return a;
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_Region_setCWAImpl(JNIEnv *env, jclass cls,
    jbyteArray a)
{
    jint n = (*env)->GetArrayLength(env, a);
    pthread_mutex_lock(&lock);
    (*env)->GetByteArrayRegion(env, a, 0, n < CWA_SIZE ? n : CWA_SIZE, cwa);
    pthread_mutex_unlock(&lock);
}

static jbyteArray keep(JNIEnv *env, jbyteArray a)
{
    return a == NULL ? NULL : (*env)->NewGlobalRef(env, copy(env, a, (*env)->GetArrayLength(env, a)));
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_StartRequest_performStart(JNIEnv *env,
    jobject self, jbyteArray name, jbyteArray terminal, jbyteArray sysId, jbyteArray reqId,
    jbyteArray data, jint flags, jbyteArray transactionId, jbyteArray termId, jbyteArray queueName,
    jboolean isProtected, jboolean isChecked)
{
    struct start *s = malloc(sizeof *s);
    s->data = keep(env, data);
    s->tran = keep(env, transactionId);
    s->term = keep(env, termId);
    s->queue = keep(env, queueName);
    s->next = NULL;
    pthread_mutex_lock(&lock);
    if (last != NULL)
        last->next = s;
    else
        first = s;
    last = s;
    pthread_mutex_unlock(&lock);
}

static jstring text(JNIEnv *env, jbyteArray a)
{
    if (a == NULL)
        return NULL;
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    return (*env)->NewObject(env, sc, (*env)->GetMethodID(env, sc, "<init>", "([B)V"), a);
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_Task_retrieveImpl(JNIEnv *env, jobject self,
    jobject rd)
{
    pthread_mutex_lock(&lock);
    struct start *s = first;
    if (s != NULL) {
        first = s->next;
        if (first == NULL)
            last = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (s == NULL) {
        raise(env, "com/ibm/cics/server/EndOfDataException", 0, 0x1006, 0x01);
        return;
    }
    jclass c = (*env)->GetObjectClass(env, rd);
    (*env)->SetObjectField(env, rd, (*env)->GetFieldID(env, c, "data", "[B"), s->data);
    (*env)->SetObjectField(env, rd, (*env)->GetFieldID(env, c, "transId", "Ljava/lang/String;"),
        text(env, s->tran));
    (*env)->SetObjectField(env, rd, (*env)->GetFieldID(env, c, "termId", "Ljava/lang/String;"),
        text(env, s->term));
    (*env)->SetObjectField(env, rd, (*env)->GetFieldID(env, c, "queue", "[B"), s->queue);
    jbyteArray refs[4] = { s->data, s->tran, s->term, s->queue };
    for (int i = 0; i < 4; i++)
        if (refs[i] != NULL)
            (*env)->DeleteGlobalRef(env, refs[i]);
    free(s);
}

static void syncpoint(JNIEnv *env, const char *line)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
        (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
        "println", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_Task_commitImpl(JNIEnv *env, jobject self)
{
    syncpoint(env, "kixjs2: SYNCPOINT");
}

JNIEXPORT void JNICALL Java_com_ibm_cics_server_Task_rollbackImpl(JNIEnv *env, jobject self)
{
    syncpoint(env, "kixjs2: SYNCPOINT ROLLBACK");
}
