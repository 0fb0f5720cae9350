/*
 * Builds the binary ObjectBox model for six entities and returns a store builder with each
 * entity's info registered. getModel first records the highest entity, index and relation ids.
 * Each buildEntity method then adds one entity between entity() and entityDone(): its id and uid,
 * its highest property id, and for each property its name, type code, id and uid, plus flags and
 * index ids where set. These ids match those in the entity info classes, such as CallRecord_ with
 * entity id 8 and property ids 1 to 9.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

 public class MyObjectBox {

    /**
     * Property ids 1 to 9 and the type codes line up with CallRecord_: the three long fields use
     * 6, the boolean isComing uses 1 and the five strings use 9.
     */
    private static void buildEntityCallRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("CallRecord");
        // The lastPropertyId pair repeats the id and uid of age, the highest-numbered property of
        // this entity.
        entityBuilder.id( 8 , 3002672766927822264L).lastPropertyId( 9 , 3651720914966987472L);

        // All six entities in this model are given entity flag 1.
        entityBuilder.flags(1);

        // Flag 1 goes on the id property of every entity except Dynamic, whose assignable keyid
        // gets 129.
        entityBuilder.property( "id" , 6).id( 1 , 5141352838548021413L).flags( 1 );
        // startTime is the only indexed property of this entity; its index id 4 is the highest in
        // the model and is repeated in lastIndexId.
        entityBuilder.property( "startTime" , 6).id( 2 , 2877538418178728584L).flags( 12 ).indexId( 4 , 6141247135763656059L);
        entityBuilder.property( "isComing" , 1).id( 3 , 3565608702787385192L).flags( 4 );
        entityBuilder.property( "activeTime" , 6).id( 4 , 7430964603645643032L).flags( 4 );

        entityBuilder.property( "userid" , 9).id( 5 , 5881548096542971451L);
        entityBuilder.property( "username" , 9).id( 6 , 8247541386715880565L);
        entityBuilder.property( "header" , 9).id( 7 , 7032153334462633610L);
        entityBuilder.property( "sex" , 9).id( 8 , 6716187987398117644L);
        entityBuilder.property( "age" , 9).id( 9 , 3651720914966987472L);

        entityBuilder.entityDone();
    }

    private static void buildEntityDynamic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("Dynamic");
        // Entity id 3 matches Dynamic_.__ENTITY_ID; the lastPropertyId pair repeats dynamicid's id
        // and uid.
        entityBuilder.id( 3 , 9071258990852613890L).lastPropertyId( 2 , 1688200272097966115L);

        entityBuilder.flags(1);

        // keyid carries flags 129 rather than the 1 of the other id properties; it is the id
        // declared assignable in Dynamic.
        entityBuilder.property( "keyid" , 6).id( 1 , 481822115090793075L).flags( 129 );
        entityBuilder.property( "dynamicid" , 9).id( 2 , 1688200272097966115L);

        entityBuilder.entityDone();
    }

    private static void buildEntityNotice(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("Notice");
        // Entity id 4 matches Notice_.__ENTITY_ID; the lastPropertyId pair repeats target's id and
        // uid.
        entityBuilder.id( 4 , 4707848004397586849L).lastPropertyId( 5 , 8312658130469978231L);

        entityBuilder.flags(1);

        entityBuilder.property( "id" , 6).id( 1 , 3983934772633199325L).flags( 1 );
        entityBuilder.property( "title" , 9).id( 2 , 1259863997481644910L);
        // The name messgae is the same one Notice_ declares for property id 3.
        entityBuilder.property( "messgae" , 9).id( 3 , 2677470739194069498L);
        entityBuilder.property( "button" , 9).id( 4 , 3179305200185179040L);
        entityBuilder.property( "target" , 9).id( 5 , 8312658130469978231L);

        entityBuilder.entityDone();
    }

    private static void buildEntitySearchHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("SearchHistory");
        // Entity id 7; the lastPropertyId pair repeats history's id and uid.
        entityBuilder.id( 7 , 4790236014816060945L).lastPropertyId( 2 , 3007835203296074193L);

        entityBuilder.flags(1);

        entityBuilder.property( "id" , 6).id( 1 , 5784442296546540774L).flags( 1 );
        // history has flags 2048 and index id 3. Userinfo's indexed Userid uses the same flags
        // with index id 2.
        entityBuilder.property( "history" , 9).id( 2 , 3007835203296074193L).flags( 2048 ).indexId( 3 , 7014819405916281631L);

        entityBuilder.entityDone();
    }

    private static void buildEntitySystemBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("SystemBean");
        // The lastPropertyId pair repeats keywords, id 18, the highest property id of this entity.
        entityBuilder.id( 5 , 8801942232230041446L).lastPropertyId( 18 , 2460996659095163881L);

        entityBuilder.flags(1);

        entityBuilder.property( "id" , 6).id( 1 , 4413120899633866972L).flags( 1 );
        entityBuilder.property( "shield" , 9).id( 2 , 1374730390662103204L);
        entityBuilder.property( "yebinyun" , 9).id( 3 , 3459339087342549690L);
        entityBuilder.property( "putgift" , 9).id( 4 , 1174088671316007228L);
        entityBuilder.property( "putshop" , 9).id( 5 , 7447684153692178574L);
        // Type 5 properties here carry flags 4. So does every non-id numeric or boolean property
        // in the model except startTime, while string properties carry no flags unless they are
        // indexed.
        entityBuilder.property( "quietlyNews" , 5).id( 6 , 5433850751226570463L).flags( 4 );

        entityBuilder.property( "quietlyPhoto" , 5).id( 7 , 2706062749377940043L).flags( 4 );

        entityBuilder.property( "chattime" , 5).id( 8 , 7419222857876970501L).flags( 4 );


        entityBuilder.property( "ordertime" , 5).id( 9 , 5148788225128935716L).flags( 4 );

        entityBuilder.property( "checkkeyStatus" , 9).id( 10 , 1440106439635773251L);
        entityBuilder.property( "checkkeySecretid" , 9).id( 11 , 3463133494255329131L);
        entityBuilder.property( "checkkeySecretkey" , 9).id( 12 , 2159840933845750850L);
        entityBuilder.property( "checkkeyTextid" , 9).id( 13 , 2270241782653982223L);
        entityBuilder.property( "checkkeyImageid" , 9).id( 14 , 408399688499596371L);
        entityBuilder.property( "chattips" , 9).id( 15 , 3578528014026059427L);
        entityBuilder.property( "goddesspower" , 9).id( 16 , 4890280322560000977L);
        entityBuilder.property( "goddessown" , 9).id( 17 , 1143964209291038873L);
        entityBuilder.property( "keywords" , 9).id( 18 , 2460996659095163881L);

        entityBuilder.entityDone();
    }

    private static void buildEntityUserinfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder =  modelBuilder.entity("Userinfo");
        // The lastPropertyId pair repeats Vipexpired, id 46, which is the highest id even though
        // properties are not added in id order.
        entityBuilder.id( 6 , 2177952140378989848L).lastPropertyId( 46 , 697243832623780886L);

        entityBuilder.flags(1);

        entityBuilder.property( "id" , 6).id( 1 , 1548840842581752857L).flags( 1 );
        // Userid is the only indexed property of Userinfo; its index id 2 is one of the three
        // index ids, 2 to 4, used in the model.
        entityBuilder.property( "Userid" , 9).id( 2 , 4711685685284141645L).flags( 2048 ).indexId( 2 , 7300772814251547352L);

        entityBuilder.property( "Icon" , 9).id( 3 , 974278542032191800L);
        entityBuilder.property( "Voicesign" , 9).id( 4 , 6870795817820845900L);
        entityBuilder.property( "Txtsign" , 9).id( 5 , 6565795107897559223L);
        entityBuilder.property( "Nickname" , 9).id( 6 , 1642173952444218245L);
        entityBuilder.property( "Age" , 9).id( 7 , 3816929700925420841L);
        entityBuilder.property( "Sex" , 9).id( 8 , 3341096101687833526L);
        entityBuilder.property( "Job" , 9).id( 9 , 7170241403651393008L);
        entityBuilder.property( "Rate" , 9).id( 10 , 2529662056824584510L);
        entityBuilder.property( "City" , 9).id( 11 , 2458572507580896751L);
        entityBuilder.property( "Height" , 9).id( 12 , 6429467034396798054L);
        entityBuilder.property( "Birthday" , 9).id( 13 , 6551715545263145570L);

        entityBuilder.property( "Talent" , 5).id( 14 , 8377435307478628354L).flags( 4 );


        entityBuilder.property( "Status" , 9).id( 15 , 9190773752938547696L);
        entityBuilder.property( "Charm" , 9).id( 16 , 4624432099331884526L);
        entityBuilder.property( "Money" , 9).id( 17 , 5657803219316873022L);
        entityBuilder.property( "Enjoyplay" , 9).id( 18 , 1215923849401867856L);
        entityBuilder.property( "Follow" , 9).id( 19 , 6770224520521556821L);
        entityBuilder.property( "Fans" , 9).id( 20 , 4790406360147892910L);
        entityBuilder.property( "Vorates" , 9).id( 21 , 5333460081118366329L);
        entityBuilder.property( "Vostatus" , 9).id( 22 , 1703116119291886303L);

        entityBuilder.property( "Voicecalltime" , 5).id( 23 , 940628658004108390L).flags( 4 );
        entityBuilder.property( "Virates" , 9).id( 24 , 3093151660868653075L);
        entityBuilder.property( "Vistatus" , 9).id( 25 , 6263245959670571900L);

        entityBuilder.property( "Videocalltime" , 5).id( 26 , 9004791820072497480L).flags( 4 );
        entityBuilder.property( "Callsuccesrate" , 9).id( 27 , 6592950299879665179L);
        entityBuilder.property( "Goddess" , 9).id( 28 , 3971719909497744485L);
        entityBuilder.property( "Goddessval" , 9).id( 29 , 2894804405171867372L);
        entityBuilder.property( "Goddesstatus" , 9).id( 30 , 5507143417396136030L);
        // Goddesability has id 41 although it sits between ids 30 and 31, so a property is
        // identified by its id and uid, not by its place in this list.
        entityBuilder.property( "Goddesability" , 9).id( 41 , 4060930653789164561L);
        entityBuilder.property( "Chatstatus" , 9).id( 31 , 4167046185909745953L);

        entityBuilder.property( "Chatforbid" , 9).id( 32 , 3641885819902273093L);
        entityBuilder.property( "Isauth" , 9).id( 33 , 7830158525347297737L);
        entityBuilder.property( "Isfollow" , 9).id( 34 , 5180351633961437254L);
        entityBuilder.property( "Isvip" , 9).id( 35 , 6523565488978584472L);
        entityBuilder.property( "Isok" , 9).id( 36 , 129166353580831325L);
        entityBuilder.property( "Ispush" , 9).id( 37 , 8061658130077443221L);


        entityBuilder.property( "Level" , 5).id( 38 , 2344980508168480957L).flags( 4 );
        entityBuilder.property( "Secretphoto" , 9).id( 39 , 1197710339812101164L);
        entityBuilder.property( "Secretvideo" , 9).id( 40 , 4012536495795595345L);
        entityBuilder.property( "Completratio" , 9).id( 42 , 1990034962895635534L);
        entityBuilder.property( "Gifthide" , 9).id( 43 , 85535375438091229L);

        entityBuilder.property( "Qinmivalue" , 9).id( 44 , 4926769085565024187L);
        entityBuilder.property( "Isonline" , 9).id( 45 , 7615527160580940675L);

        entityBuilder.property( "Vipexpired" , 9).id( 46 , 697243832623780886L);


        entityBuilder.entityDone();
    }

    /** Creates a store builder for this model with all entities registered. */
    public static BoxStoreBuilder builder() {
        // getModel builds the model bytes first. Each registered __INSTANCE then supplies its
        // entity's cursor factory and property list, and its entity id matches an entity in the
        // model.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity( CallRecord_.__INSTANCE);
        builder.entity( Dynamic_.__INSTANCE);
        builder.entity( Notice_.__INSTANCE);
        builder.entity( SearchHistory_.__INSTANCE);
        builder.entity( SystemBean_.__INSTANCE);
        builder.entity( Userinfo_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These three pairs record the highest ids in use. Entity 8 is CallRecord and index 4 is
        // startTime's index; relation id and uid 0 stand for no relations, since no entity here
        // declares one.
        modelBuilder.lastEntityId( 8 , 3002672766927822264L);
        modelBuilder.lastIndexId( 4 , 6141247135763656059L);
        modelBuilder.lastRelationId( 0 , 0L);

        // The builders run one after another, each finishing with entityDone before the next calls
        // entity().
        buildEntityCallRecord(modelBuilder);
        buildEntityDynamic(modelBuilder);
        buildEntityNotice(modelBuilder);
        buildEntitySearchHistory(modelBuilder);
        buildEntitySystemBean(modelBuilder);
        buildEntityUserinfo(modelBuilder);

        // Returns the model as bytes, which builder() passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
