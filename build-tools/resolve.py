#!/usr/bin/env python3
"""Resolves the app's library tree once and writes build-tools/libs/pom.xml, a parent POM that lists every
artifact (direct and transitive) with its real packaging and an exclusion of *:*, so Maven walks no
library POM at build time. Highest requested version wins per group:artifact; PINS override.
Re-run only when DIRECT or PINS change: python3 build-tools/resolve.py"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = "https://repo.maven.apache.org/maven2"
HERE = os.path.dirname(os.path.abspath(__file__))
DIRECT = [l.split("#")[0].strip() for l in open(os.path.join(HERE, "libraries.txt")) if l.split("#")[0].strip()]
PINS, GROUP_PINS, SKIP = {}, {}, set()
for line in DIRECT[:]:
    word, _, rest = line.partition(" ")
    if word == "pin":
        g, a, v = rest.split(":"); PINS[g + ":" + a] = v
    elif word == "pingroup":
        g, v = rest.split(" "); GROUP_PINS[g] = v
    elif word == "skip":
        SKIP.add(rest)
    else:
        continue
    DIRECT.remove(line)


def pinned(k, v):
    return PINS.get(k) or GROUP_PINS.get(k.split(":")[0]) or v
SKIP_SCOPES = {"test", "provided", "system", "import"}
NS = "{http://maven.apache.org/POM/4.0.0}"
cache = {}


def fetch(url):
    try:
        with urllib.request.urlopen(url, timeout=60) as r:
            return r.read()
    except Exception:
        return None


def pom(g, a, v):
    key = (g, a, v)
    if key not in cache:
        data = fetch(f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
        cache[key] = ET.fromstring(data) if data else None
    return cache[key]


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def props(root, g, v):
    p = {"project.version": v, "project.groupId": g, "pom.version": v}
    chain = [root]
    par = root.find(NS + "parent")
    while par is not None:
        pr = pom(text(par, "groupId"), text(par, "artifactId"), text(par, "version"))
        if pr is None:
            break
        chain.append(pr)
        p.setdefault("project.parent.version", text(par, "version"))
        par = pr.find(NS + "parent")
    for r in reversed(chain):
        pe = r.find(NS + "properties")
        if pe is not None:
            for c in pe:
                p[c.tag.replace(NS, "")] = (c.text or "").strip()
    return p, chain


def subst(s, p):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: p.get(m.group(1), m.group(0)), s)
    return s


def managed(chain, p):
    m = {}
    for r in reversed(chain):
        dm = r.find(NS + "dependencyManagement")
        if dm is None:
            continue
        for d in dm.iter(NS + "dependency"):
            if text(d, "version"):
                m[(subst(text(d, "groupId"), p), subst(text(d, "artifactId"), p))] = subst(text(d, "version"), p)
    return m


def deps(g, a, v):
    root = pom(g, a, v)
    if root is None:
        return None, []
    p, chain = props(root, g, v)
    mg = managed(chain, p)
    out = []
    for r in chain[:1] + chain[1:]:
        ds = r.find(NS + "dependencies")
        if ds is None:
            continue
        for d in ds.findall(NS + "dependency"):
            if (text(d, "scope") or "compile") in SKIP_SCOPES or text(d, "optional") == "true":
                continue
            dg, da = subst(text(d, "groupId"), p), subst(text(d, "artifactId"), p)
            dv = text(d, "version")
            dv = subst(dv, p) if dv else mg.get((dg, da))
            if not dv:
                print("no version for", dg + ":" + da, "in", g + ":" + a, file=sys.stderr)
                continue
            dv = dv.strip("[]()").split(",")[0]
            out.append((dg, da, dv))
    return (text(root, "packaging") or "jar"), out


def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r"[.\-]", v)] + [0 if "-" in v else 1]


def resolve(roots):
    want = {}
    for c in roots:
        g, a, v = c.split(":")
        want[g + ":" + a] = v
    want = {k: pinned(k, v) for k, v in want.items()}
    done = {}
    queue = list(want)
    pool = ThreadPoolExecutor(16)
    while queue:
        batch = [k for k in dict.fromkeys(queue) if done.get(k) != want[k]]
        queue = []
        results = pool.map(lambda k: (k, deps(*k.split(":"), want[k])), batch)
        for k, (pk, ds) in results:
            done[k] = want[k]
            if pk is None:
                print("missing POM", k, want[k], file=sys.stderr)
                continue
            packaging[k] = pk
            for dg, da, dv in ds:
                dk = dg + ":" + da
                nv = pinned(dk, dv)
                if dk in SKIP:
                    continue
                if dk not in want or (nv != pinned(dk, None) and vkey(nv) > vkey(want[dk])):
                    want[dk] = nv
                    queue.append(dk)
    return want


def main():
    main_roots = [c for c in DIRECT if not c.startswith("test ")]
    test_roots = [c[5:] for c in DIRECT if c.startswith("test ")]
    want = resolve(main_roots)
    for k, v in resolve(main_roots + test_roots).items():
        if k not in want:
            want[k] = v
            testonly.add(k)
    pool = ThreadPoolExecutor(16)
    # which artifact file exists for each
    def kind(k):
        g, a = k.split(":")
        v = want[k]
        base = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
        for ext in ([packaging.get(k)] if packaging.get(k) not in (None, "pom", "bundle") else []) + ["aar", "jar"]:
            req = urllib.request.Request(f"{base}.{ext}", method="HEAD")
            try:
                urllib.request.urlopen(req, timeout=60)
                return k, ext
            except Exception:
                pass
        return k, None
    kinds = dict(pool.map(kind, sorted(want)))
    rows = []
    for k in sorted(want):
        if kinds[k] is None:
            continue
        g, a = k.split(":")
        rows.append(f"""      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{want[k]}</version><type>{kinds[k]}</type>{"<scope>test</scope>" if k in testonly else ""}
        <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>""")
    os.makedirs(os.path.join(HERE, "libs"), exist_ok=True)
    with open(os.path.join(HERE, "libs", "pom.xml"), "w") as f:
        f.write(f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- Generated by build-tools/resolve.py from build-tools/libraries.txt: every library artifact of the app. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.pririno.video.downloader</groupId>
  <artifactId>libs</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
{chr(10).join(rows)}
  </dependencies>
</project>
""")
    print(len(rows), "artifacts")


packaging = {}
testonly = set()
main()
