/*
 * Stand-in for libunikixAdmin, the admin server's window on the region's shared memory. There is
 * no region here: every native method of the data points in com.sun.emp.mtp.admin.datapoints
 * fills the object it is given from the region description file $KIXSYS/region.properties,
 * through the Java half of this stand-in, regionstub.RegionDescription (stubs/java), which says
 * how the file is written. Each method is bound by its short JNI name, so one entry serves the
 * overloads of a method (initialize(RegionData) and initialize(RegionConfig)).
 */
#include <jni.h>

#define PKG(cls, m) Java_com_sun_emp_mtp_admin_datapoints_##cls##_##m

static jclass helper;
static jmethodID fillId, rowsId, fillRowsId, reloadId;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    jclass c;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    c = (*env)->FindClass(env, "regionstub/RegionDescription");
    if (c == NULL)
        return JNI_ERR;
    helper = (*env)->NewGlobalRef(env, c);
    fillId = (*env)->GetStaticMethodID(env, c, "fill", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    rowsId = (*env)->GetStaticMethodID(env, c, "rows", "(Ljava/lang/Object;)I");
    fillRowsId = (*env)->GetStaticMethodID(env, c, "fillRows", "(Ljava/lang/Object;[Ljava/lang/Object;)V");
    reloadId = (*env)->GetStaticMethodID(env, c, "reload", "()V");
    if (fillId == NULL || rowsId == NULL || fillRowsId == NULL || reloadId == NULL)
        return JNI_ERR;
    return JNI_VERSION_1_6;
}

static jobject fill(JNIEnv *env, jobject self, jobject obj)
{
    return (*env)->CallStaticObjectMethod(env, helper, fillId, self, obj);
}

/* void initialize(XData), Data internalRefresh(XData) */
#define FILL_VOID(cls, m) JNIEXPORT void JNICALL PKG(cls, m)(JNIEnv *env, jobject self, jobject obj) \
    { fill(env, self, obj); }
#define FILL(cls, m) JNIEXPORT jobject JNICALL PKG(cls, m)(JNIEnv *env, jobject self, jobject obj) \
    { return fill(env, self, obj); }
/* a communication server: int initialize(XData) gives its slot, Data internalRefresh(XData, slot) */
#define FILL_INT(cls, m) JNIEXPORT jint JNICALL PKG(cls, m)(JNIEnv *env, jobject self, jobject obj) \
    { fill(env, self, obj); return 0; }
#define FILL_AT(cls, m) JNIEXPORT jobject JNICALL PKG(cls, m)(JNIEnv *env, jobject self, jobject obj, jint slot) \
    { return fill(env, self, obj); }
/* tables: int getMaxNumX(), void populateConfigData(XConfig[]), void populateMonitorData(XData[]) */
#define ROWS(cls, m) JNIEXPORT jint JNICALL PKG(cls, m)(JNIEnv *env, jobject self) \
    { return (*env)->CallStaticIntMethod(env, helper, rowsId, self); }
#define POPULATE(cls, m) JNIEXPORT void JNICALL PKG(cls, m)(JNIEnv *env, jobject self, jobjectArray slots) \
    { (*env)->CallStaticVoidMethod(env, helper, fillRowsId, self, slots); }
/* static void internalSetDataBlocks(), gatherLocal(): take a fresh copy of the region's data */
#define STATIC(cls, m) JNIEXPORT void JNICALL PKG(cls, m)(JNIEnv *env, jclass cls_) \
    { (*env)->CallStaticVoidMethod(env, helper, reloadId); }

FILL(AdminCommunicationServerDataPointImpl, internalRefresh)
FILL_VOID(AdminCommunicationServerDataPointImpl, initialize)
FILL_VOID(AdvancedDataPointImpl, initialize)
FILL(AdvancedDataPointImpl, internalRefresh)
FILL_VOID(CICSCommandDataPointImpl, initialize)
FILL(CICSCommandDataPointImpl, internalRefresh)
FILL_VOID(CLanguageDataPointImpl, initialize)
FILL(CLanguageDataPointImpl, internalRefresh)
FILL(CobolLanguageDataPointImpl, internalRefresh)
FILL_VOID(CobolLanguageDataPointImpl, initialize)
STATIC(DataPointImpl, internalSetDataBlocks)
FILL(ExtraTransientDataQueueDataPointImpl, internalRefresh)
FILL_VOID(ExtraTransientDataQueueDataPointImpl, initialize)
ROWS(ExtraTransientDataQueueTableDataPointImpl, getMaxNumExtraTransientDataQueues)
POPULATE(ExtraTransientDataQueueTableDataPointImpl, populateConfigData)
POPULATE(ExtraTransientDataQueueTableDataPointImpl, populateMonitorData)
FILL(FileDataPointImpl, internalRefresh)
FILL_VOID(FileDataPointImpl, initialize)
ROWS(FileTableDataPointImpl, getMaxNumFiles)
POPULATE(FileTableDataPointImpl, populateConfigData)
POPULATE(FileTableDataPointImpl, populateMonitorData)
FILL(GroupDataPointImpl, internalRefresh)
FILL_VOID(GroupDataPointImpl, initialize)
ROWS(GroupTableDataPointImpl, getMaxNumGroups)
POPULATE(GroupTableDataPointImpl, populateConfigData)
POPULATE(GroupTableDataPointImpl, populateMonitorData)
FILL_INT(IIOPCommunicationServerDataPointImpl, initialize)
FILL_AT(IIOPCommunicationServerDataPointImpl, internalRefresh)
FILL_VOID(IntervalControlTableDataPointImpl, initialize)
FILL(IntervalControlTableDataPointImpl, internalRefresh)
FILL(IntraTransientDataQueueDataPointImpl, internalRefresh)
FILL_VOID(IntraTransientDataQueueDataPointImpl, initialize)
ROWS(IntraTransientDataQueueTableDataPointImpl, getMaxNumIntraTransientDataQueues)
POPULATE(IntraTransientDataQueueTableDataPointImpl, populateConfigData)
POPULATE(IntraTransientDataQueueTableDataPointImpl, populateMonitorData)
FILL_VOID(JavaLanguageDataPointImpl, initialize)
FILL(JavaLanguageDataPointImpl, internalRefresh)
FILL(JournalDataPointImpl, internalRefresh)
FILL_VOID(JournalDataPointImpl, initialize)
ROWS(JournalTableDataPointImpl, getMaxNumJournals)
POPULATE(JournalTableDataPointImpl, populateConfigData)
POPULATE(JournalTableDataPointImpl, populateMonitorData)
FILL_INT(MQCommunicationServerDataPointImpl, initialize)
FILL_AT(MQCommunicationServerDataPointImpl, internalRefresh)
FILL(MapDataPointImpl, internalRefresh)
FILL_VOID(MapDataPointImpl, initialize)
STATIC(MapTableDataPointImpl, gatherLocal)
ROWS(MapTableDataPointImpl, getMaxNumMaps)
POPULATE(MapTableDataPointImpl, populateMonitorData)
POPULATE(MapTableDataPointImpl, populateConfigData)
FILL_VOID(PL1LanguageDataPointImpl, initialize)
FILL(PL1LanguageDataPointImpl, internalRefresh)
FILL_INT(PU45CommunicationServerDataPointImpl, initialize)
FILL_AT(PU45CommunicationServerDataPointImpl, internalRefresh)
FILL(ProgramDataPointImpl, internalRefresh)
FILL_VOID(ProgramDataPointImpl, initialize)
STATIC(ProgramTableDataPointImpl, gatherLocal)
ROWS(ProgramTableDataPointImpl, getMaxNumPrograms)
POPULATE(ProgramTableDataPointImpl, populateMonitorData)
POPULATE(ProgramTableDataPointImpl, populateConfigData)
FILL_VOID(RecoveryDataPointImpl, initialize)
FILL(RecoveryDataPointImpl, internalRefresh)
FILL_VOID(RegionDataPointImpl, initialize)
FILL(RegionDataPointImpl, internalRefresh)
FILL_VOID(RegionPerformanceDataPointImpl, initialize)
FILL(RegionPerformanceDataPointImpl, internalRefresh)
FILL(RemoteDataPointImpl, internalRefresh)
FILL_VOID(RemoteDataPointImpl, initialize)
POPULATE(RemoteTableDataPointImpl, populateConfigData)
POPULATE(RemoteTableDataPointImpl, populateMonitorData)
ROWS(RemoteTableDataPointImpl, getMaxNumRemotes)
FILL(RemoteTransientDataQueueDataPointImpl, internalRefresh)
FILL_VOID(RemoteTransientDataQueueDataPointImpl, initialize)
POPULATE(RemoteTransientDataQueueTableDataPointImpl, populateConfigData)
POPULATE(RemoteTransientDataQueueTableDataPointImpl, populateMonitorData)
ROWS(RemoteTransientDataQueueTableDataPointImpl, getMaxNumRemoteTransientDataQueues)
FILL_AT(SNAISCCommunicationServerDataPointImpl, internalRefresh)
FILL_INT(SNAISCCommunicationServerDataPointImpl, initialize)
FILL_AT(SSLCommunicationServerDataPointImpl, internalRefresh)
FILL_INT(SSLCommunicationServerDataPointImpl, initialize)
FILL_AT(SocketCommunicationServerDataPointImpl, internalRefresh)
FILL_INT(SocketCommunicationServerDataPointImpl, initialize)
FILL(SystemGateDataPointImpl, internalRefresh)
FILL_VOID(SystemGateDataPointImpl, initialize)
POPULATE(SystemGatesDataPointImpl, populateConfigData)
POPULATE(SystemGatesDataPointImpl, populateMonitorData)
ROWS(SystemGatesDataPointImpl, getMaxNumSystemGates)
FILL(SystemQueueDataPointImpl, internalRefresh)
FILL_VOID(SystemQueueDataPointImpl, initialize)
POPULATE(SystemQueuesDataPointImpl, populateConfigData)
POPULATE(SystemQueuesDataPointImpl, populateMonitorData)
ROWS(SystemQueuesDataPointImpl, getMaxNumSystemQueues)
FILL(SystemServerDataPointImpl, internalRefresh)
FILL_VOID(SystemServerDataPointImpl, initialize)
POPULATE(SystemServersDataPointImpl, populateConfigData)
POPULATE(SystemServersDataPointImpl, populateMonitorData)
ROWS(SystemServersDataPointImpl, getMaxNumSystemServers)
FILL_AT(TCPISCCommunicationServerDataPointImpl, internalRefresh)
FILL_INT(TCPISCCommunicationServerDataPointImpl, initialize)
FILL_AT(TN3270CommunicationServerDataPointImpl, internalRefresh)
FILL_INT(TN3270CommunicationServerDataPointImpl, initialize)
FILL(TemporaryStorageDataPointImpl, internalRefresh)
FILL_VOID(TemporaryStorageDataPointImpl, initialize)
FILL(TemporaryStorageQueueDataPointImpl, internalRefresh)
FILL_VOID(TemporaryStorageQueueDataPointImpl, initialize)
ROWS(TemporaryStorageTableDataPointImpl, getMaxNumTemporaryStorages)
POPULATE(TemporaryStorageTableDataPointImpl, populateConfigData)
POPULATE(TemporaryStorageTableDataPointImpl, populateMonitorData)
FILL(TerminalDataPointImpl, internalRefresh)
FILL_VOID(TerminalDataPointImpl, initialize)
ROWS(TerminalTableDataPointImpl, getMaxNumTerminals)
POPULATE(TerminalTableDataPointImpl, populateConfigData)
POPULATE(TerminalTableDataPointImpl, populateMonitorData)
FILL(TransactionClassDataPointImpl, internalRefresh)
FILL_VOID(TransactionClassDataPointImpl, initialize)
ROWS(TransactionClassTableDataPointImpl, getMaxNumTransactionClasses)
POPULATE(TransactionClassTableDataPointImpl, populateConfigData)
POPULATE(TransactionClassTableDataPointImpl, populateMonitorData)
FILL(TransactionDataPointImpl, internalRefresh)
FILL_VOID(TransactionDataPointImpl, initialize)
STATIC(TransactionTableDataPointImpl, gatherLocal)
ROWS(TransactionTableDataPointImpl, getMaxNumTransactions)
POPULATE(TransactionTableDataPointImpl, populateMonitorData)
POPULATE(TransactionTableDataPointImpl, populateConfigData)
FILL(UserDataPointImpl, internalRefresh)
FILL_VOID(UserDataPointImpl, initialize)
ROWS(UserTableDataPointImpl, getMaxNumUsers)
POPULATE(UserTableDataPointImpl, populateConfigData)
POPULATE(UserTableDataPointImpl, populateMonitorData)
