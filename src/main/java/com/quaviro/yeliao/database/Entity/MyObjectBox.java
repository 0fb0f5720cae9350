package com.quaviro.yeliao.database.Entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

 /**
  * Builds the store model for the six entities. Each entity and property number must equal the ids
  * in its _ class and cursor. The long paired with a number is repeated wherever that item is
  * referenced again.
  */
 public class MyObjectBox {

    private static void buildEntityCallRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("CallRecord");
        // 8 is CallRecord_.__ENTITY_ID. The second pair repeats exactly the pair given to "age"
        // below, which is property 9, the highest CallRecord property number.
        entityBuilder.e( 8 , 3002672766927822264L).f( 9 , 3651720914966987472L);

        entityBuilder.d(1);

        // Type codes follow the Java field types in CallRecord_: long properties carry 6, String
        // ones 9, and the boolean isComing 1.
        entityBuilder.g( "id" , 6).d( 1 , 5141352838548021413L).c( 1 );
        // Only startTime carries the extra pair here. That same pair is passed to modelBuilder.e
        // in getModel.
        entityBuilder.g( "startTime" , 6).d( 2 , 2877538418178728584L).c( 12 ).e( 4 , 6141247135763656059L);
        entityBuilder.g( "isComing" , 1).d( 3 , 3565608702787385192L).c( 4 );
        entityBuilder.g( "activeTime" , 6).d( 4 , 7430964603645643032L).c( 4 );

        entityBuilder.g( "userid" , 9).d( 5 , 5881548096542971451L);
        entityBuilder.g( "username" , 9).d( 6 , 8247541386715880565L);
        entityBuilder.g( "header" , 9).d( 7 , 7032153334462633610L);
        entityBuilder.g( "sex" , 9).d( 8 , 6716187987398117644L);
        entityBuilder.g( "age" , 9).d( 9 , 3651720914966987472L);

        entityBuilder.c();
    }

    private static void buildEntityDynamic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("Dynamic");
        // Entity 3, as in Dynamic_. The second pair repeats dynamicid's pair.
        entityBuilder.e( 3 , 9071258990852613890L).f( 2 , 1688200272097966115L);

        entityBuilder.d(1);

        // 129 here, where the other id properties carry 1. Dynamic alone declares @Id(assignable =
        // true).
        entityBuilder.g( "keyid" , 6).d( 1 , 481822115090793075L).c( 129 );
        entityBuilder.g( "dynamicid" , 9).d( 2 , 1688200272097966115L);

        entityBuilder.c();
    }

    private static void buildEntityNotice(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("Notice");
        // Second pair repeats "target", property 5.
        entityBuilder.e( 4 , 4707848004397586849L).f( 5 , 8312658130469978231L);

        entityBuilder.d(1);

        entityBuilder.g( "id" , 6).d( 1 , 3983934772633199325L).c( 1 );
        entityBuilder.g( "title" , 9).d( 2 , 1259863997481644910L);
        entityBuilder.g( "messgae" , 9).d( 3 , 2677470739194069498L);
        entityBuilder.g( "button" , 9).d( 4 , 3179305200185179040L);
        entityBuilder.g( "target" , 9).d( 5 , 8312658130469978231L);

        entityBuilder.c();
    }

    private static void buildEntitySearchHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("SearchHistory");
        // Second pair repeats "history", property 2.
        entityBuilder.e( 7 , 4790236014816060945L).f( 2 , 3007835203296074193L);

        entityBuilder.d(1);

        entityBuilder.g( "id" , 6).d( 1 , 5784442296546540774L).c( 1 );
        entityBuilder.g( "history" , 9).d( 2 , 3007835203296074193L).c( 2048 ).e( 3 , 7014819405916281631L);

        entityBuilder.c();
    }

    private static void buildEntitySystemBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("SystemBean");
        // Second pair repeats "keywords", property 18.
        entityBuilder.e( 5 , 8801942232230041446L).f( 18 , 2460996659095163881L);

        entityBuilder.d(1);

        entityBuilder.g( "id" , 6).d( 1 , 4413120899633866972L).c( 1 );
        entityBuilder.g( "shield" , 9).d( 2 , 1374730390662103204L);
        entityBuilder.g( "yebinyun" , 9).d( 3 , 3459339087342549690L);
        entityBuilder.g( "putgift" , 9).d( 4 , 1174088671316007228L);
        entityBuilder.g( "putshop" , 9).d( 5 , 7447684153692178574L);
        entityBuilder.g( "quietlyNews" , 5).d( 6 , 5433850751226570463L).c( 4 );

        entityBuilder.g( "quietlyPhoto" , 5).d( 7 , 2706062749377940043L).c( 4 );

        entityBuilder.g( "chattime" , 5).d( 8 , 7419222857876970501L).c( 4 );


        entityBuilder.g( "ordertime" , 5).d( 9 , 5148788225128935716L).c( 4 );

        entityBuilder.g( "checkkeyStatus" , 9).d( 10 , 1440106439635773251L);
        entityBuilder.g( "checkkeySecretid" , 9).d( 11 , 3463133494255329131L);
        entityBuilder.g( "checkkeySecretkey" , 9).d( 12 , 2159840933845750850L);
        entityBuilder.g( "checkkeyTextid" , 9).d( 13 , 2270241782653982223L);
        entityBuilder.g( "checkkeyImageid" , 9).d( 14 , 408399688499596371L);
        entityBuilder.g( "chattips" , 9).d( 15 , 3578528014026059427L);
        entityBuilder.g( "goddesspower" , 9).d( 16 , 4890280322560000977L);
        entityBuilder.g( "goddessown" , 9).d( 17 , 1143964209291038873L);
        entityBuilder.g( "keywords" , 9).d( 18 , 2460996659095163881L);

        entityBuilder.c();
    }

    private static void buildEntityUserinfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.c("Userinfo");
        // This pair is Vipexpired's, the highest number (46). Numbers below are not in listing
        // order: Goddesability's 41 sits between 30 and 31.
        entityBuilder.e( 6 , 2177952140378989848L).f( 46 , 697243832623780886L);

        entityBuilder.d(1);

        entityBuilder.g( "id" , 6).d( 1 , 1548840842581752857L).c( 1 );
        entityBuilder.g( "Userid" , 9).d( 2 , 4711685685284141645L).c( 2048 ).e( 2 , 7300772814251547352L);

        entityBuilder.g( "Icon" , 9).d( 3 , 974278542032191800L);
        entityBuilder.g( "Voicesign" , 9).d( 4 , 6870795817820845900L);
        entityBuilder.g( "Txtsign" , 9).d( 5 , 6565795107897559223L);
        entityBuilder.g( "Nickname" , 9).d( 6 , 1642173952444218245L);
        entityBuilder.g( "Age" , 9).d( 7 , 3816929700925420841L);
        entityBuilder.g( "Sex" , 9).d( 8 , 3341096101687833526L);
        entityBuilder.g( "Job" , 9).d( 9 , 7170241403651393008L);
        entityBuilder.g( "Rate" , 9).d( 10 , 2529662056824584510L);
        entityBuilder.g( "City" , 9).d( 11 , 2458572507580896751L);
        entityBuilder.g( "Height" , 9).d( 12 , 6429467034396798054L);
        entityBuilder.g( "Birthday" , 9).d( 13 , 6551715545263145570L);

        entityBuilder.g( "Talent" , 5).d( 14 , 8377435307478628354L).c( 4 );


        entityBuilder.g( "Status" , 9).d( 15 , 9190773752938547696L);
        entityBuilder.g( "Charm" , 9).d( 16 , 4624432099331884526L);
        entityBuilder.g( "Money" , 9).d( 17 , 5657803219316873022L);
        entityBuilder.g( "Enjoyplay" , 9).d( 18 , 1215923849401867856L);
        entityBuilder.g( "Follow" , 9).d( 19 , 6770224520521556821L);
        entityBuilder.g( "Fans" , 9).d( 20 , 4790406360147892910L);
        entityBuilder.g( "Vorates" , 9).d( 21 , 5333460081118366329L);
        entityBuilder.g( "Vostatus" , 9).d( 22, 1703116119291886303L);

        entityBuilder.g( "Voicecalltime" , 5).d( 23 , 940628658004108390L).c( 4 );
        entityBuilder.g( "Virates" , 9).d( 24 , 3093151660868653075L);
        entityBuilder.g( "Vistatus" , 9).d( 25 , 6263245959670571900L);

        entityBuilder.g( "Videocalltime" , 5).d( 26 , 9004791820072497480L).c( 4 );
        entityBuilder.g( "Callsuccesrate" , 9).d( 27 , 6592950299879665179L);
        entityBuilder.g( "Goddess" , 9).d( 28 , 3971719909497744485L);
        entityBuilder.g( "Goddessval" , 9).d( 29 , 2894804405171867372L);
        entityBuilder.g( "Goddesstatus" , 9).d( 30 , 5507143417396136030L);
        entityBuilder.g( "Goddesability" , 9).d( 41 , 4060930653789164561L);
        entityBuilder.g( "Chatstatus" , 9).d( 31 , 4167046185909745953L);

        entityBuilder.g( "Chatforbid" , 9).d( 32 , 3641885819902273093L);
        entityBuilder.g( "Isauth" , 9).d( 33 , 7830158525347297737L);
        entityBuilder.g( "Isfollow" , 9).d( 34 , 5180351633961437254L);
        entityBuilder.g( "Isvip" , 9).d( 35 , 6523565488978584472L);
        entityBuilder.g( "Isok" , 9).d( 36 , 129166353580831325L);
        entityBuilder.g( "Ispush" , 9).d( 37 , 8061658130077443221L);


        entityBuilder.g( "Level" , 5).d( 38 , 2344980508168480957L).c( 4 );
        entityBuilder.g( "Secretphoto" , 9).d( 39 , 1197710339812101164L);
        entityBuilder.g( "Secretvideo" , 9).d( 40 , 4012536495795595345L);
        entityBuilder.g( "Completratio" , 9).d( 42 , 1990034962895635534L);
        entityBuilder.g( "Gifthide" , 9).d( 43 , 85535375438091229L);

        entityBuilder.g( "Qinmivalue" , 9).d( 44 , 4926769085565024187L);
        entityBuilder.g( "Isonline" , 9).d( 45 , 7615527160580940675L);

        entityBuilder.g( "Vipexpired" , 9).d( 46 , 697243832623780886L);


        entityBuilder.c();
    }

    /** Creates a store builder for this model with all entities registered. */
    public static BoxStoreBuilder builder() {
        // Registers the same six infos, in the same order, that getModel builds.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.m( CallRecord_.__INSTANCE);
        builder.m( Dynamic_.__INSTANCE);
        builder.m( Notice_.__INSTANCE);
        builder.m( SearchHistory_.__INSTANCE);
        builder.m( SystemBean_.__INSTANCE);
        builder.m( Userinfo_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Same pair as CallRecord's entity pair. At 8, CallRecord has the highest entity number of
        // the six.
        modelBuilder.d( 8 , 3002672766927822264L);
        // Same pair as the extra pair on CallRecord.startTime. Its 4 is the highest such first
        // number here, above history's 3 and Userid's 2.
        modelBuilder.e( 4 , 6141247135763656059L);
        modelBuilder.f( 0 , 0L);

        buildEntityCallRecord(modelBuilder);
        buildEntityDynamic(modelBuilder);
        buildEntityNotice(modelBuilder);
        buildEntitySearchHistory(modelBuilder);
        buildEntitySystemBean(modelBuilder);
        buildEntityUserinfo(modelBuilder);

        return modelBuilder.a();
    }
}
