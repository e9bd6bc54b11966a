/*
 * Builds checked exceptions that carry a numeric protocol error code and, optionally, an
 * underlying cause. getMessage turns the code into text each time it is called: known codes each
 * get one fixed text built from CipherHelper.decryptString results, and any other code gets a
 * general prefix followed by the number. The known codes sit in two blocks of negative values,
 * from -5737 to -5700 and from -4534 to -4501. getCause reads the public rootCause field, so the
 * cause comes from the two-argument constructor or a later direct assignment.
 */
package app.crypto.errors;

import app.crypto.cipher.CipherHelper;

/**
 * Neither constructor passes a message or cause to Exception, so all message text comes from the
 * getMessage override and all cause reporting comes from the getCause override.
 */
public class ProtocolException extends Exception {

    /**
     * Public and mutable, and read only when getMessage runs. Reassigning it after construction
     * changes the message any later caller sees, including toString and getLocalizedMessage, which
     * go through getMessage.
     */
    public int errorCode;
    /**
     * Stays null when the one-argument constructor is used, so getCause then reports no cause. It
     * is public, so code holding the exception can set or replace it at any time.
     */
    public Throwable rootCause;

    /**
     * Use for a failure with no underlying throwable. The code alone decides the text getMessage
     * produces.
     */
    public ProtocolException(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Use when wrapping another throwable. A null rootCause is stored as given and behaves the
     * same as the one-argument form.
     */
    public ProtocolException(int errorCode, Throwable rootCause) {
        this.errorCode = errorCode;
        this.rootCause = rootCause;
    }

    /**
     * Returns the field instead of the cause slot in Throwable. A cause attached through initCause
     * is therefore ignored here, and printStackTrace prints its "Caused by" section from
     * rootCause.
     */
    @Override
    public Throwable getCause() {
        return rootCause;
    }

    @Override
    public String getMessage() {
        // The fallback for codes that match no case is the decrypted prefix with errorCode
        // appended as decimal text. For example, code 17 gives that prefix immediately followed by
        // "17". Each matching case below overwrites this whole value, so the number appears only
        // in the fallback.
        String text = CipherHelper.decryptString("38B8237B6B0A220C9751D7BF0EB17469C7C93167") + errorCode;

        // There is no default branch, so an unlisted code, including any positive code or zero,
        // keeps the fallback built above. Every listed case ends in break, so exactly one text is
        // chosen per call.
        switch (errorCode) {
            // First block, from -5737 up to -5700. Each code maps to a single decrypted string
            // with nothing appended.
            case -5737:
                text = CipherHelper.decryptString("20970B3572183E45944AC6B108F8786883CA6A2E8CE8818B");
                break;
            case -5736:
                text = CipherHelper.decryptString("20B33B66651A290C8446D7B91AF87467D7C56429C0EB84CCD5F1583B");
                break;
            case -5735:
                text = CipherHelper.decryptString("28B82B677D0D38499603C1B108F0376FCDCF643592E886D199F2536758E63256DCF1B3CF92948CBC6EFB6CCCEF933E106FFCDC5F7C52E35E");
                break;
            case -5734:
                text = CipherHelper.decryptString("28B82B677D0D38499603C1B108F03768D6C067678FFFC5C0D4E4486C1B");
                break;
            case -5733:
                text = CipherHelper.decryptString("28B82B677D0D38459D4D85B313E47972C6DE2B2E8EEE8AD7CBF15F6115E1290A91D9B3C1DFA88BE823EC7A98A794235163FCC7577556EC19429AFCA4");
                break;
            case -5732:
                text = CipherHelper.decryptString("28B82B677D0D38459D4D85B313E47972C6DE2B2E8EEE8AD7CBF15F6115EB23169BCCAFC1DFAD9AA629ED61CCEA8335052BFBDA162005AF13479AE2EBA5AC35201538");
                break;
            case -5731:
                text = CipherHelper.decryptString("28B82B677D0D38459D4D85B313E47972C6DE2B2995E18985D6E61C7058F73201D2");
                break;
            case -5730:
                text = CipherHelper.decryptString("20970B356D132F438051C0B308B17169D1C16A33CEADACD199F9496641A7241DDCD0A2979E859AAB27F46880A9");
                break;
            case -5729:
                text = CipherHelper.decryptString("20970B3569183F5F9344C0F015FF7469D1DE6E2494AD89C0D7F3487D1BA70A1D92DFB387DF8C8ABB3AB96B89A7C0725168F1DE447050FB155D88BE");
                break;
            case -5728:
                text = CipherHelper.decryptString("20970B356A082040D24CD7F019FC6772DA82");
                break;
            case -5727:
                text = CipherHelper.decryptString("3EB33A63610F6C5A9751CCB615F27672CAC365678DE896D6D8F359355CE925178ECAA28C8BC199A73CF46898A9D60F052BF4CA456513ED150F93F5F2A7BC35310F7BEAD2AA");
                break;
            case -5726:
                text = CipherHelper.decryptString("3EB33A63610F6C5A9751CCB615F27672CAC365678DE896D6D8F3593515EA230B8FD9A08ADF8891AB21EB7B89E482661D6EF7D842791DAF3C4A95F7FEAEF83D271562ABDCE197FA46CD8F5BB30464D50BD41E5DAB");
                break;
            case -5725:
                text = CipherHelper.decryptString("3EB33A63610F6C5A9751CCB615F27672CAC365678DE896D6D8F359355BF22A14DCD7B5CF9A8C8FBC37B7");
                break;
            case -5724:
                text = CipherHelper.decryptString("2EBA21706A096C5A9751CCB615F27672CAC365678DE896D6D8F359355CE925178ECAA28C8BC199A73CF46898A9D60F052BF4CA456513ED150F93F5F2A7BC35310F7BEAD2AA");
                break;
            case -5723:
                text = CipherHelper.decryptString("2EBA21706A096C5A9751CCB615F27672CAC365678DE896D6D8F359355CE925178ECAA28C8BC193AD20FE7D84A9D60A1465FECB5E315EFA035BDBF2EFE6EE6472057EEACCE5D4B8179F9F1D");
                break;
            case -5722:
                text = CipherHelper.decryptString("2EBA21706A096C5A9751CCB615F27672CAC365678DE896D6D8F359355BF22A14DCD7B5CF9A8C8FBC37B7");
                break;
            case -5721:
                text = CipherHelper.decryptString("3EB33B666D12220C9946DCF015FF7469D1DE6E2494AD83CACBF95D611BA70F0CDCD5B29C8BC19DAD6EF16C94E692231262F4DE5A3F");
                break;
            case -5720:
                text = CipherHelper.decryptString("3EB33B666D12220C9946DCF015FF7469D1DE6E2494AD89C0D7F3487D1BA70A1D92DFB387DF8C8ABB3AB96B89A7C0725168F1DE447050FB155D88BE");
                break;
            case -5719:
                text = CipherHelper.decryptString("3EB33B666D12220C9946DCF012E47B6A83C3796785E095D1C0BA");
                break;
            case -5718:
                text = CipherHelper.decryptString("2EBA21706A096C5C804AD3B108F4376DC6D52B2E8EEE8AD7CBF15F6115E1290A91D9B3C1DFA88BE823EC7A98A794235163FCC7577556EC19429AFCA4");
                break;
            case -5717:
                text = CipherHelper.decryptString("2EBA21706A096C5C804AD3B108F4376DC6D52B2E8EFB84C9D0F012357CF3661C93DDB4CF918E8BE823F87D8FEFD6251D62FCD1423156FF184A96F5F8A7B47039036FA5");
                break;
            case -5716:
                text = CipherHelper.decryptString("2EBA21706A096C5C804AD3B108F4376DC6D52B338FE2C5C9D6FA5B3B15CB2F1595CCA28BDF9590E87BA83BCCE49E27036AFACB536340A1");
                break;
            case -5715:
                text = CipherHelper.decryptString("2EBA21706A096C5C804AD3B108F4376DC6D52B2995E18985D6E61C7058F73201D2");
                break;
            case -5714:
                text = CipherHelper.decryptString("3EB33A63610F6C49824BC0BD19E3766A83C76E3EC0E48BC6D6E64E7056F3661E93CAAA8E8BCFDF813AB96499F48266136EB9D7536952EB154C92FDEBAAF6");
                break;
            case -5713:
                text = CipherHelper.decryptString("3EB33A63610F6C49824BC0BD19E3766A83C76E3EC0E48BD3D8F855711B");
                break;
            case -5712:
                text = CipherHelper.decryptString("3EB33A63610F6C49824BC0BD19E3766A83C76E3EC0F98ACA99F8537B52A9663495D5AE9B9A85DFBC21B93CDDB5D625196AEBDE556556FD0301");
                break;
            case -5711:
                text = CipherHelper.decryptString("3EB33A63610F6C49824BC0BD19E3766A83C76E3EC0E390C9D5B4536715E22B0888C1E9");
                break;
            case -5710:
                text = CipherHelper.decryptString("3EB724612414224F9D51D7B51FE53760CCDE662694A3C5ECCDB4516046F3661A9998AF8A87809BAD2DF0648DEBD8");
                break;
            case -5709:
                text = CipherHelper.decryptString("3EB724612414224F9D51D7B51FE5376AC6C26C3388A3C5E9DCFA5B615DA72B0D8FCCE78D9AC1CCFA6EFA618DF59725056EEBCC18");
                break;
            case -5708:
                text = CipherHelper.decryptString("3EB72461241339409E03CAA25CF47A76D7D525");
                break;
            case -5707:
                text = CipherHelper.decryptString("3DB73B6673123E48D257CABF5CFD7868C48C6435C0F98ACA99E7547A47F36858B0D1AA868B849BE83AF6298EE28231146EF79F0E3152E1140FCDA4AAA5B031200775FFDBF6C4E2");
                break;
            case -5706:
                text = CipherHelper.decryptString("3DB73B6673123E48D24DD0BC10B1787483C9663794F4CB");
                break;
            case -5705:
                text = CipherHelper.decryptString("38A52D67241428499C57CCB615F46526D7C364678CE28BC299FB4E3541E829588FD0A89D8BCFDF8427F46098E292660564B9DD536544EA1541DBA4AAA7B634725022ABDDECD6BE138E9856A0052B");
                break;
            case -5704:
                text = CipherHelper.decryptString("38A52D67241428499C57CCB615F46526CDD9672BC0E29785DCF94C614CA9");
                break;
            case -5703:
                text = CipherHelper.decryptString("2EBA21706A096C49824BC0BD19E3766A83C76E3EC0E48BC6D6E64E7056F3661E93CAAA8E8BCFDF813AB96499F48266136EB9D7536952EB154C92FDEBAAF6");
                break;
            case -5702:
                text = CipherHelper.decryptString("2EBA21706A096C49824BC0BD19E3766A83C76E3EC0E48BD3D8F855711B");
                break;
            case -5701:
                text = CipherHelper.decryptString("2EBA21706A096C49824BC0BD19E3766A83C76E3EC0F98ACA99F8537B52A9663495D5AE9B9A85DFBC21B93CDDB5D625196AEBDE556556FD0301");
                break;
            case -5700:
                text = CipherHelper.decryptString("2EBA21706A096C49824BC0BD19E3766A83C76E3EC0E390C9D5B4536715E22B0888C1E9CFB2948CBC6EFB6CCCE6D62E1473F8DB53725AE21143DBE3FEB4B13E3548");
                break;
            // Second block, from -4534 up to -4501. Several cases here build their text from two
            // decrypted pieces with an integer literal between them.
            case -4534:
                text = CipherHelper.decryptString("3EBE296761196C5F9740D7B508B17973CFC02B2892AD80C8C9E0453B15CA330B8898A58ADF80DFA02BE16888E2952F1C6AF59F456541E61E48D5");
                break;
            case -4533:
                text = CipherHelper.decryptString("24B82B7A760F294F8603C0BE1FE36E76D7C96F6784EC91C499F2536758E63256DCF5B29C8BC19DAD6EF82984E28E27156EFAD65B705FAF035B89F9E4A1F6");
                break;
            case -4532:
                text = CipherHelper.decryptString("28B82B677D0D38499603C1B108F03768D6C067678FFFC5C0D4E4486C1BA70B0D8FCCE78D9AC19EE826FC718DE393251866F8D3166247FD19419CBE");
                break;
            case -4531:
                text = CipherHelper.decryptString("24B82B7A760F294F8603D6B50FE27E69CD8C602299AD83CACBF95D611BA70F0CDCD5B29C8BC19DAD6EF829DFB5D62E1473F8DB53725AE21143DBE3FEB4B13E3548");
                break;
            case -4530:
                text = CipherHelper.decryptString("24B82B7A760F294F8603D6B50FE27E69CD8C602299AD89C0D7F3487D1BA70F0CDCD5B29C8BC19DAD6EF829DFB5D62E1473F8DB53725AE21143DBE3FEB4B13E3548");
                break;
            case -4529:
                text = CipherHelper.decryptString("23A3247924123E0C974ED5A405B16463D0DF62288EAD8EC0C0BA1C5C41A72B0D8FCCE78D9AC19EE87DAB2984E28E27156EFAD65B705FAF035B89F9E4A1F6");
                break;
            case -4528:
                text = CipherHelper.decryptString("39BE2D356715294F9950D0BD5CF27668CDC37F6782E8C5D3D8F8557154F3231CD2");
                break;
            case -4527:
                // Text = decrypted head + 512 + decrypted tail. Java string concatenation renders
                // the int in decimal, so "512" appears literally between the two pieces.
                text = CipherHelper.decryptString("3EBE296761196C489357C4F010F47961D7C42B338FE2C5C9D6FA5B3B15CA2700DCD4A281989597E827EA29") + 512 + CipherHelper.decryptString("43");
                break;
            case -4526:
                // Same pattern as the case above, with 4 spliced between the pieces and the same
                // one-character tail.
                text = CipherHelper.decryptString("3EBE296761196C489357C4F010F47961D7C42B338FE2C5D6D1FB4E611BA70B119298AB8A91868BA06EF07ACC") + 4 + CipherHelper.decryptString("43");
                break;
            case -4525:
                text = CipherHelper.decryptString("3EBE296761196C489357C4F010F47961D7C42B2995E18985D6E61C7058F73201D2");
                break;
            case -4524:
                text = CipherHelper.decryptString("28A43A7A765D3B449B4FC0F01FF97265C8C56520C0F98DC099FA537B56E27C5888D0A2CF9B849CBA37E97D89E3D6281E65FADA167840AF1E408FB0EFB7AD313E4662E49EF0DFA95283835DB11325C117D80F46A565EA44E75FE4AC1BE5A31079D150ACFC15952E7337AE8F111E");
                break;
            case -4523:
                // Head + 32 + a shared tail. That same tail string is reused by many cases below
                // with different numbers: 32, 8, 128 and 64.
                text = CipherHelper.decryptString("24B82B7A760F294F8603F6B50EE7727483C5652E94E484C999E2597641E834589AD7B5829E95D1E803EC7A98A79423516AB9") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4522:
                // Differs from the case above only in the head text. The spliced number 32 and the
                // shared tail are the same.
                text = CipherHelper.decryptString("24B82B7A760F294F8603F6B50EE7727483C5652E94E484C999E2597641E8345890DDA9888B89D1E803EC7A98A79423516AB9") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4521:
                // The shared tail again, with 32 between the pieces.
                text = CipherHelper.decryptString("3EB33A63610F6C459C4AD1B91DFD3770C6CF7F2892AD8BD0D5F81C7A47A723158CCCBEC1DFAC8ABB3AB96B89A79766") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4520:
                text = CipherHelper.decryptString("24B82B7A760F294F8603FD952ED23760CCDE662694A3C5E8CCE7483557E266199298AF8A87809BAD2DF0648DEBD6350579F0D1513F");
                break;
            case -4519:
                text = CipherHelper.decryptString("24B82B7A760F294F8603FD963DD53760CCDE662694A3C5E8CCE7483557E266199298AF8A87809BAD2DF0648DEBD6350579F0D1513F");
                break;
            case -4518:
                text = CipherHelper.decryptString("35900951241339409E03CAA25CF47A76D7D52567ADF896D199F6593554E9661099C0A68B9A8296A52FF5299FF3842F1F6CB7");
                break;
            case -4517:
                // Same head + number + shared-tail shape, with 8 as the number. The case that
                // follows uses 8 as well.
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6BC15F4797283C2642983E8C5C3D6E6517441A9663589CBB3CF9D84DFA96E") + 8 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4516:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6BC15F4797283C2642983E8C5C9DCFA5B615DA9663589CBB3CF9D84DFA96E") + 8 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4515:
                // Joins 8 to the same shared tail as the neighbouring cases.
                text = CipherHelper.decryptString("2EBA21706A096C429D4DC6B55CFF626ACF8C6435C0E888D5CDED123578F2350CDCDAA2CF9EC1") + 8 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4514:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E0BE1FE36E76D7C96F678EE28BC6DCE71C735AF52B198896E7A28A928BE82CFC298DA7") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4513:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E0BE1FE36E76D7C96F678EE28BC6DCE71C7950E9210C9496E7A28A928BE82CFC298DA7") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4512:
                text = CipherHelper.decryptString("28B82B677D0D38499603CBBF12F2727583C27E2B8CAD8AD799F1516541FE6858B1CDB49BDF839AE82FB9") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4511:
                // 128 is spliced here and in the next two cases, each ending with the shared tail.
                text = CipherHelper.decryptString("24B82B7A760F294F8603E0BE1FE36E76D7C96F6793E897D3DCE61C6540E52A119F98AC8A86C199A73CF46898A9D60B0478ED9F547413EE50") + 128 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4510:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E0BE1FE36E76D7C96F6793E897D3DCE61C6540E52A119F98AC8A86C193AD20FE7D84A9D60B0478ED9F547413EE50") + 128 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4509:
                text = CipherHelper.decryptString("28B82B677D0D38499603D6B50EE7727483DC7E258CE48685D2F145355BF22A14DCD7B5CF9A8C8FBC37B729A1F285325169FC9F5731") + 128 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4508:
                // 64 is spliced here and in the next two cases.
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6BC15F4797283DC792E96EC91C099FF596C15E1290A91D9B3C1DFAC8ABB3AB96B89A79766") + 64 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4507:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6BC15F4797283DC792E96EC91C099FF596C15EB23169BCCAFC1DFAC8ABB3AB96B89A79766") + 64 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4506:
                text = CipherHelper.decryptString("2EBA21706A096C5C804AD3B108F4376DC6D52B2995E18985D6E61C7058F73201D2988A9A8C95DFAA2BB968CC") + 64 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4505:
                // 32 is spliced here and in the next two cases, again ending with the shared tail.
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6982FB17C63DA8C6D2892E084D197B4716046F3661A9998A6CF") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4504:
                text = CipherHelper.decryptString("24B82B7A760F294F8603E6982FB17C63DA8C67228EEA91CD97B4716046F3661A9998A6CF") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4503:
                text = CipherHelper.decryptString("2E9E1B356F18350C9C56C9BC5CFE6526C6C17B3399A3C5E8CCE7483557E26619") + 32 + CipherHelper.decryptString("4DBE2D6D6519294F9B4EC4BC5CE26374CAC26C69");
                break;
            case -4502:
                // Joins 512 to a different tail from the one the 32/8/128/64 cases share, so
                // editing that shared tail does not affect this message.
                text = CipherHelper.decryptString("2CB53C7C721C38459D4D85A01DE26471CCDE6F6794E28A85D5FB52721BA70A1191D1B38A9BC18BA76E") + 512 + CipherHelper.decryptString("4DB52074761C2F589751D6FE");
                break;
            case -4501:
                // Last listed code. It uses one decrypted string with no number.
                text = CipherHelper.decryptString("24B83C7076132D40D246D7A213E3");
                break;
        }
        // Every call runs decryptString again, with no caching, so building a message costs one or
        // more decryptions each time getMessage, toString or getLocalizedMessage is called.
        return text;
    }
}
